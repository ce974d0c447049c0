/*
 * Covers IntroActivity's launch path. With the PERMISSIONS array granted and overlay drawing
 * allowed, it shows the version and opens MainActivity after the splash delay, then finishes. If
 * the permissions are denied through ZPermission's request activity, or the overlay settings
 * screen returns without the grant, it shows the error_permission toast and finishes. The overlay
 * case goes through a dialog whose OK button starts the overlay settings screen for a result.
 */
package com.lanvidor.youthsecure.ui.main;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.lanvidor.youthsecure.seoul.R;

import kr.co.pg.lib_permission.ZPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the launch screen asks for the permissions and the overlay, then opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Order matters: the denial results passed below line up with this array by index.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACTIVITY_RECOGNITION};

    @Test
    public void grantedOpensMainAfterSplash() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // With overlay drawing allowed, no overlay dialog is shown.
        ShadowSettings.setCanDrawOverlays(true);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals("v1.03", ((TextView) intro.findViewById(R.id.tvVersion)).getText().toString());
        // Nothing is started at 1400 ms but MainActivity is started by 1500 ms, so the splash
        // delay falls between the two.
        ShadowLooper.idleMainLooper(1400, MILLISECONDS);
        assertNull(shadowOf(intro).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // Intro finishes once it has handed off to MainActivity.
        assertTrue(intro.isFinishing());
    }

    private void assertErrorAndClosed(IntroActivity intro) {
        // The toast is posted to the main looper, so the looper must idle before its text is read.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.error_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void permissionOrOverlayDenialShowsErrorAndCloses() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // With nothing granted, intro starts ZPermission's request activity; it is built from that
        // intent and given an all-denied result with request code 1.
        Robolectric.buildActivity(ZPermission.RequestActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get()
                .onRequestPermissionsResult(1, PERMISSIONS, new int[] {PERMISSION_DENIED, PERMISSION_DENIED, PERMISSION_DENIED});
        // Dismissing the alert that follows the denial leads to the error toast checked next.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertErrorAndClosed(intro);

        // permissions granted, the overlay refused in its settings screen
        ShadowToast.reset();
        shadowOf(app).grantPermissions(PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(false);
        intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Permissions are granted but overlay drawing is not, so the overlay dialog appears; its
        // OK starts the settings screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        Intent overlay = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The data URI points the settings screen at this app's package.
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());
        // The cancelled result comes back while overlay drawing is still off, so intro takes the
        // error path.
        shadowOf(intro).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        assertErrorAndClosed(intro);
    }
}
