/*
 * Runs MainActivity through its setup checks with accessibility enabled in setUp. Admin, serial
 * and notification state change from test to test. The first test shows the guide when admin is
 * missing. The second grants everything and follows the chain: PGMonitorService starts, the
 * blocker activates, a serial prompt appears, then the check service starts and a policy broadcast
 * goes out. Later resumes bring up a Knox licence prompt, and a second launch stores the
 * device-info marker. The third test follows the POST_NOTIFICATIONS denial paths. State carries
 * across steps through singletons (EncryptedPrefs, AccessibilityBlocker, KnoxLicenseManager) and
 * through shadow queues of started services and activities, which the helpers consume in order.
 */
package com.lanvidor.youthsecure.ui.main;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.lanvidor.protection.service.AccessibilityBlocker;
import com.lanvidor.protection.service.ProtectionDeviceAdminReceiver;
import com.lanvidor.youthsecure.database.PGDatabase;
import com.lanvidor.youthsecure.http.StubServerRule;
import com.lanvidor.youthsecure.screening.EncryptedPrefs;
import com.lanvidor.youthsecure.screening.KnoxLicenseManager;
import com.lanvidor.youthsecure.seoul.R;
import com.lanvidor.youthsecure.service.PGAccessibilityService;
import com.lanvidor.youthsecure.service.PGAccessiblityCheckMonitorService;
import com.lanvidor.youthsecure.service.PGMonitorService;

import java.io.File;
import java.util.List;

import kr.co.pg.lib_comlib.algo.Singleton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 2 to 7 through MainActivity against the server stand-in: setup guide, start of protection,
 * notification flow on API 33+, serial prompt, device registration, Knox licence prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The rule answers the activity's registration, policy and licence calls and provides
     * idleUntil.
     */
    @Rule public StubServerRule rule = new StubServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same component is both granted as admin and expected as the extra in the add-admin
     * intent.
     */
    private final ComponentName admin = new ComponentName(app, ProtectionDeviceAdminReceiver.class);
    private EncryptedPrefs prefs;
    /**
     * The last permission request that deny handled; it lets each deny call require a newer
     * request.
     */
    private ShadowActivity.PermissionsRequest asked;

    /** Accessibility on; usage access counts as granted here (no usage settings screen is listed). */
    @Before
    public void setUp() throws Exception {
        prefs = Singleton.getInstance(EncryptedPrefs.class).setContext(app);
        prefs.putValue("first_send_device_info", 0); // also drops the JSON cached by an earlier test
        // The blocker singleton outlives tests, so it is switched off here, and the isActive check
        // below can only pass if this launch activated it.
        Singleton.getInstance(AccessibilityBlocker.class).deactivate();
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.setComponentName(new ComponentName(app, PGAccessibilityService.class));
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setInstalledAccessibilityServiceList(List.of(info));
        // Both lists name the service, so the activity's accessibility check counts it as enabled.
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabledAccessibilityServiceList(List.of(info));
    }

    private void grantAdmin() {
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString();
    }

    private String nextService() {
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    private boolean broadcast(String action) {
        // True if any broadcast with this action was sent during the test, however long ago.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void missingGrantShowsGuideWhoseButtonOpensItsSettings() {
        // Admin is not granted, so the guide appears with the granted steps already disabled.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog guide = dialog();
        assertFalse(guide.findViewById(R.id.btnAccessibility).isEnabled());
        assertFalse(guide.findViewById(R.id.btnUsage).isEnabled());
        guide.onBackPressed(); // back goes to the quit toast
        // The quit toast is posted, so the looper must idle before it can be read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.toast_text_quit_app), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText().toString());
        guide.findViewById(R.id.btnAdmin).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, intent.getAction());
        // The admin button starts the add-admin screen naming ProtectionDeviceAdminReceiver.
        assertEquals(admin, intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
    }

    @Test
    public void allGrantedStartsProtectionRegistersAndPromptsSerialAndKnox() throws Exception {
        // Taken before any work, so the marker stored later can be shown to be newer than it.
        long start = System.currentTimeMillis();
        grantAdmin();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // nextService removes entries from the queue, so the order of these asserts must follow
        // the order of the starts.
        assertEquals(PGMonitorService.class.getName(), nextService());
        assertTrue(Singleton.getInstance(AccessibilityBlocker.class).isActive());
        Dialog serial = dialog();
        // No serial is stored, so the serial prompt is the latest dialog.
        assertEquals(app.getString(R.string.text_check_serial_number_content), message(serial));
        serial.findViewById(R.id.btnOk).performClick();
        // After OK, the check service and the policy broadcast come after a delay of up to 1000
        // ms.
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertEquals(PGAccessiblityCheckMonitorService.class.getName(), nextService());
        assertTrue(broadcast(PGMonitorService.ACTION_UPDATE_POLICY));

        // the next pass prompts for the Knox licence; the stand-in refuses it, so the prompt returns
        controller.pause().resume();
        // The Knox prompt appears within 500 ms of the resume.
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        Dialog knox = dialog();
        assertEquals(app.getString(R.string.text_req_knox_sdk), message(knox));
        knox.findViewById(R.id.btnOk).performClick();
        ShadowLooper.idleMainLooper();
        // The licence stays inactive after OK.
        assertFalse(Singleton.getInstance(KnoxLicenseManager.class).isKpeLicenseActive());
        controller.pause().resume();
        ShadowLooper.idleMainLooper(5000, MILLISECONDS);
        // After another resume and 5000 ms, a new dialog object carries the same Knox message, so
        // the prompt was shown again.
        assertNotSame(knox, dialog());
        assertEquals(app.getString(R.string.text_req_knox_sdk), message(dialog()));

        // a second start: one of the two adds is a "duplicate", whose update path stores the time marker
        Robolectric.buildActivity(MainActivity.class).setup();
        // The marker must be at or after start, so a value left from setUp's reset to 0 cannot
        // satisfy the wait.
        StubServerRule.idleUntil(() -> prefs.getLong("first_send_device_info", 0) >= start);
        // the update check never passed the licence check, so nothing was downloaded
        assertFalse(new File(app.getCacheDir(), "youthsecure-update.apk").exists());
    }

    /** Answers a new POST_NOTIFICATIONS request with a denial, as the system's permission screen does. */
    private void deny(MainActivity main, boolean deniedBefore) {
        // The rationale flag decides which dialog follows the denial: false gives the explanation
        // dialog, true gives the settings dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, deniedBefore);
        // Requires a request newer than the one handled last, so each resume must really ask
        // again.
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.POST_NOTIFICATIONS), List.of(asked.requestedPermissions));
        // Delivers the denial the way the platform reports requestPermissions results, with names
        // and results under the package manager's extra keys.
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_DENIED}));
    }

    @Test
    public void notificationDenialLeadsToSettingsThenRetryAndRestart() {
        grantAdmin();
        // A stored serial keeps the serial prompt from coming up in this flow.
        PGDatabase.insertSerialNumber(app, "R58M12345");
        // With notifications disabled, the activity asks for POST_NOTIFICATIONS when it is
        // created.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        deny(main, false);
        assertEquals(app.getString(R.string.text_allow_notification_permission_content), message(dialog()));
        // OK on the explanation dialog still starts the monitor service.
        dialog().findViewById(R.id.btnOk).performClick();
        assertEquals(PGMonitorService.class.getName(), nextService());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, PGMonitorService.class);
        // The monitor service is reported as running, so later passes take the restart-broadcast
        // path instead of starting it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        controller.pause().resume();
        deny(main, true); // denied before: the settings dialog
        dialog().findViewById(R.id.btnOk).performClick();
        // OK on the settings dialog opens this app's details screen.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());

        controller.pause().resume();
        deny(main, true);
        dialog().findViewById(R.id.btnCancel).performClick();
        // Cancel leads to the retry dialog and to the restart broadcast for the foreground
        // service.
        assertEquals(app.getString(R.string.text_retry_allow_notification_permission_content), message(dialog()));
        assertTrue(broadcast(PGMonitorService.ACTION_RESTART_FOREGROUND_SERVICE));

        // later resumes run the setup check again: with admin removed the monitor service stops
        ((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).removeActiveAdmin(admin);
        controller.pause().resume();
        // The setup check runs on every resume; with admin gone, the monitor service is stopped.
        assertEquals(PGMonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
