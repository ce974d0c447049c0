/*
 * Drives PGAccessibilityService with built accessibility events and checks the global actions and
 * toasts it produces. The first test loads the AccessibilityBlocker singleton with the app's own
 * resource texts, then sends a Settings window holding a protected row; it expects back then home
 * plus the configured message, and expects setup mode and deactivation each to suppress any
 * further action. The second test activates ChromeUrlMonitor and feeds Chrome's URL bar: one URL
 * is answered with back, the other only ends up in the URL cache. ShadowViewIdSearch lets the
 * service find the URL bar by view id without a window connection.
 */
package com.lanvidor.youthsecure.service;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_HOME;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.lanvidor.protection.service.AccessibilityBlocker;
import com.lanvidor.protection.service.ChromeUrlMonitor;
import com.lanvidor.protection.service.ServiceConfig;
import com.lanvidor.youthsecure.database.PGDatabase;
import com.lanvidor.youthsecure.http.StubServerRule;
import com.lanvidor.youthsecure.seoul.R;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowToast;

import kr.co.pg.lib_comlib.algo.Singleton;

/** Jobs 9 (AccessibilityBlocker) and 10 (ChromeUrlMonitor), through PGAccessibilityService. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PGAccessibilityServiceTest.ShadowViewIdSearch.class)
public class PGAccessibilityServiceTest {
	/**
	 * The rule serves the replies the Chrome URL check waits for; StubServerRule.idleUntil below
	 * keeps running until its condition holds.
	 */
	@Rule public StubServerRule rule = new StubServerRule();
	/**
	 * JUnit makes a new test instance per method, so each test gets a fresh service and an empty
	 * list of recorded global actions.
	 */
	private final PGAccessibilityService service = Robolectric.setupService(PGAccessibilityService.class);

	/**
	 * Builds a content-changed event for the given package; the source is attached through the
	 * shadow so that getSource returns this node tree.
	 */
	private AccessibilityEvent event(String pkg, AccessibilityNodeInfo source) {
		AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
		e.setPackageName(pkg);
		shadowOf(e).setSourceNode(source);
		return e;
	}

	private List<Integer> actions() {
		// The shadow records actions in call order and the list only grows, so later asserts count
		// the running total for this test.
		return shadowOf(service).getGlobalActionsPerformed();
	}

	private String toastText() {
		// The toast uses a custom layout, so its text is read from the tvMessage view rather than
		// from ShadowToast's plain text.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText().toString();
	}

	@Test
	public void settingsScreenWithProtectedTextsBlockedOnlyOutsideSetupMode() throws Exception {
		// Both strings come from resources, so the match text and the expected toast follow
		// whatever the app's resources hold.
		String text = service.getString(R.string.desc_reset_accessiblity), message = service.getString(R.string.block_message_device_admin);
		ServiceConfig config = new ServiceConfig();
		config.setAppLabel(service.getString(R.string.app_name));
		config.setEventText(text);
		config.setMessage(message);
		config.setEnabled(true);
		// The blocker is a process-wide singleton, so the config set here is the one the service
		// sees when it handles events.
		AccessibilityBlocker blocker = Singleton.getInstance(AccessibilityBlocker.class);
		blocker.setConfig(config);
		blocker.activate();
		// Setup mode is static state; it is set explicitly so that a value left by another test
		// cannot change the outcome.
		PGAccessibilityService.setSetupMode(false);

		// The protected text sits on a child row, not on the root, so the blocker must search
		// below the event's source to match it.
		AccessibilityNodeInfo screen = AccessibilityNodeInfo.obtain(), row = AccessibilityNodeInfo.obtain();
		row.setText(text);
		shadowOf(screen).addChild(row);
		AccessibilityEvent e = event("com.android.settings", screen);
		service.onAccessibilityEvent(e);
		// The toast is posted to the main looper, so the looper must idle before the toast can be
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// Order matters: back must come before home.
		assertEquals(Arrays.asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_HOME), actions());
		assertEquals(message, toastText());

		// In setup mode the same event must be ignored.
		PGAccessibilityService.setSetupMode(true);
		service.onAccessibilityEvent(e);
		PGAccessibilityService.setSetupMode(false);
		// After deactivate the event is ignored too, so the total stays at the two actions from
		// the first pass.
		blocker.deactivate();
		service.onAccessibilityEvent(e);
		assertEquals(2, actions().size());
	}

	/** The platform's view-id search needs a live window connection: this one reads the children. */
	@Implements(AccessibilityNodeInfo.class)
	public static class ShadowViewIdSearch extends ShadowAccessibilityNodeInfo {
		@Implementation
		protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String id) {
			List<AccessibilityNodeInfo> found = new ArrayList<>();
			for (int i = 0; i < getChildCount(); i++) {
				if (id.equals(getChild(i).getViewIdResourceName())) found.add(getChild(i));
			}
			return found;
		}
	}

	@Test
	public void chromeHarmfulUrlGoesBackCleanOnePasses() throws Exception {
		Singleton.getInstance(ChromeUrlMonitor.class).setActivated(true);
		AccessibilityNodeInfo page = AccessibilityNodeInfo.obtain(), bar = AccessibilityNodeInfo.obtain();
		// The id carries Chrome's package prefix, as in a full resource name.
		bar.setViewIdResourceName("com.android.chrome:id/url_bar");
		shadowOf(page).addChild(bar);
		// The text is set after addChild, so the service reads whatever the node holds when the
		// event arrives.
		bar.setText("http://localhost/adult/1");
		service.onAccessibilityEvent(event("com.android.chrome", page));
		// The verdict arrives asynchronously, so the test waits until any action shows up instead
		// of idling only once.
		StubServerRule.idleUntil(() -> !actions().isEmpty());
		// A harmful site gets back alone, unlike the blocker's back-then-home.
		assertEquals(Arrays.asList(GLOBAL_ACTION_BACK), actions());
		assertEquals(service.getString(R.string.block_message_harmful_site), toastText());

		bar.setText("http://localhost/news");
		service.onAccessibilityEvent(event("com.android.chrome", page));
		// A clean URL triggers no action, so the wait is for its cache row instead; the count
		// still being 1 shows no back was issued.
		StubServerRule.idleUntil(() -> PGDatabase.selectUrlCacheData(service, "http://localhost/news", null) != null);
		assertEquals(1, actions().size());
	}
}
