/*
 * Checks PGMonitorService's broadcast handling and PGAccessiblityCheckMonitorService. The first
 * test clears the HarmfulContentChecker policy, creates the monitor service, sends the
 * policy-update broadcast with the app's permission, and waits until the checker answers from a
 * freshly loaded policy. It then cancels the service's notification and expects the restart
 * broadcast to post it again. The second test lists PGAccessibilityService as installed and
 * enabled, checks that a serial is stored only once Build reports one, and checks that turning
 * accessibility off makes the check service open MainActivity after one check interval.
 */
package com.lanvidor.youthsecure.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;

import com.lanvidor.youthsecure.database.PGDatabase;
import com.lanvidor.youthsecure.http.StubServerRule;
import com.lanvidor.youthsecure.screening.HarmfulContentChecker;
import com.lanvidor.youthsecure.ui.main.MainActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import kr.co.pg.lib_comlib.algo.Singleton;

/** Jobs 3, 4 (PGMonitorService's policy and restart broadcasts), 5 (PGAccessiblityCheckMonitorService). */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	@Rule public StubServerRule rule = new StubServerRule();
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void monitorServiceLoadsPolicyAndPostsNotificationAgain() throws Exception {
		HarmfulContentChecker checker = Singleton.getInstance(HarmfulContentChecker.class).setContext(app);
		// Clearing the policy means the wait below can only end from a policy loaded after the
		// broadcast.
		checker.setPolicy(null);
		Robolectric.buildService(PGMonitorService.class).create();
		// Sent with the permission that the service's receiver is expected to require.
		app.sendBroadcast(new Intent(PGMonitorService.ACTION_UPDATE_POLICY), PGMonitorService.BROADCAST_PERMISSION);
		// Polls until the blocked host gets the value 10; the movie category check after it relies
		// on that same loaded policy.
		StubServerRule.idleUntil(() -> checker.verifyAdminUrl("http://blocked.example.com/") == 10);
		assertFalse(checker.isAllowed(HarmfulContentChecker.CATEGORY_MOVIE));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// One notification is expected, the one posted when the monitor service starts.
		assertEquals(1, shadowOf(nm).size());
		// Cancelling first makes the repost visible as the count going from 0 back to 1.
		nm.cancelAll();
		app.sendBroadcast(new Intent(PGMonitorService.ACTION_RESTART_FOREGROUND_SERVICE), PGMonitorService.BROADCAST_PERMISSION);
		StubServerRule.idleUntil(() -> shadowOf(nm).size() == 1);
	}

	@Test
	public void checkServiceStoresSerialAndBringsUpMainWhenAccessibilityOff() {
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		// Only the app's own service is listed, both installed and enabled, so the check sees
		// accessibility as on.
		info.setComponentName(new ComponentName(app, PGAccessibilityService.class));
		List<AccessibilityServiceInfo> list = Collections.singletonList(info);
		AccessibilityManager am = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
		shadowOf(am).setInstalledAccessibilityServiceList(list);
		shadowOf(am).setEnabledAccessibilityServiceList(list);
		// With no serial set in Build, this first run must store nothing; destroy ends that
		// instance before the next one is created.
		Robolectric.buildService(PGAccessiblityCheckMonitorService.class).create().destroy();
		assertNull(PGDatabase.selectSerialNumber(app));
		// The second instance reads this serial from Build at creation and stores it.
		ShadowBuild.setSerial("R58M12ABCDE");
		Robolectric.buildService(PGAccessiblityCheckMonitorService.class).create();
		assertEquals("R58M12ABCDE", PGDatabase.selectSerialNumber(app));
		// Accessibility is still on, so no activity is started.
		assertNull(shadowOf(app).getNextStartedActivity());

		shadowOf(am).setEnabledAccessibilityServiceList(Collections.emptyList());
		// Advancing the clock by one CHECK_INTERVAL_MS runs the periodic check once, and that
		// check now finds no enabled service.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PGAccessiblityCheckMonitorService.CHECK_INTERVAL_MS));
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
