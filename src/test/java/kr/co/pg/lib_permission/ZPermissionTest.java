/*
 * Tests ZPermission for the storage permissions. When all are granted, check asks for nothing;
 * otherwise it starts RequestActivity, which asks only for the missing permission and reports the
 * answer to the listener. On denial, a dialog appears whose positive button opens the app's
 * settings screen, and onPermissionDenied is called only after that click. The answer helper plays
 * the system's part by feeding onRequestPermissionsResult.
 */
package kr.co.pg.lib_permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the launch screen's permission request. */
@RunWith(RobolectricTestRunner.class)
public class ZPermissionTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Records listener calls in order, across both check calls in one test.
     */
    private final List<String> calls = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Requests READ and WRITE with the mandatory deny texts and the activity's own package, which
     * the settings link uses.
     */
    private void check() {
        new ZPermission(activity).setPermissions(new String[] {READ, WRITE})
                .setPermissionListener(new PermissionListener() {
                    public void onPermissionGranted() { calls.add("granted"); }
                    public void onPermissionDenied(ArrayList<String> denied) { calls.add("denied " + denied); }
                })
                .setDenyTitle(R.string.permission_deny_title).setDenyMessage(R.string.permission_deny_mandatory_message)
                .setPackageName(activity.getPackageName()).check();
    }

    /** Starts the request activity that check() opened and answers its request with the result. */
    private ZPermission.RequestActivity answer(int result) {
        // check starts RequestActivity through an intent; building that activity with the same
        // intent runs its request during setup.
        Intent started = shadowOf(activity).getNextStartedActivity();
        ZPermission.RequestActivity request = Robolectric.buildActivity(ZPermission.RequestActivity.class, started).setup().get();
        // Drains the system permission screen so the later read of started activities sees only
        // the settings intent.
        shadowOf(request).getNextStartedActivity(); // the system's permission screen
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        // Only WRITE is asked for, because both tests grant READ beforehand.
        assertArrayEquals(new String[] {WRITE}, asked.requestedPermissions);
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {result});
        return request;
    }

    @Test
    public void grantedPermissionsAreNotAskedFor() {
        shadowOf(activity.getApplication()).grantPermissions(READ, WRITE);
        check();
        // No request activity is started when nothing is missing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("granted"), calls);
    }

    @Test
    public void missingPermissionIsAskedForAndDenialOffersSettings() {
        shadowOf(activity.getApplication()).grantPermissions(READ);
        check();
        // A grant finishes the request activity at once.
        assertTrue(answer(PackageManager.PERMISSION_GRANTED).isFinishing());
        assertEquals(Arrays.asList("granted"), calls);

        check();
        ZPermission.RequestActivity request = answer(PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("권한 거부", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.permission_deny_mandatory_message), shadowOf(dialog).getMessage().toString());
        // Denial alone does not call the listener; the call waits for the dialog.
        assertEquals(Arrays.asList("granted"), calls);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(request).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent carries the package given to setPackageName as a package: URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertEquals(Arrays.asList("granted", "denied [" + WRITE + "]"), calls);
        assertTrue(request.isFinishing());
    }
}
