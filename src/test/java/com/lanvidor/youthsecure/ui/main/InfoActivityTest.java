/*
 * Exercises InfoActivity's rows. The serial row shows a warning until a serial is stored, and a
 * new activity shows the stored value. The contract and open-source rows open activities whose
 * WebView loads a bundled asset, which the page helper reads back as text. The device-code and
 * version rows open a message dialog. Seven long presses on the serial row stop PGMonitorService
 * and remove the device admin. Running-service and active-admin state are set on the system
 * service shadows before the activity is built.
 */
package com.lanvidor.youthsecure.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvidor.protection.service.ProtectionDeviceAdminReceiver;
import com.lanvidor.youthsecure.database.PGDatabase;
import com.lanvidor.youthsecure.seoul.R;
import com.lanvidor.youthsecure.service.PGMonitorService;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: the info screen with its serial number, pages, device-code and version dialogs, and its stop. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View view) {
        // The cast assumes the view is a TextView; any other view type would throw
        // ClassCastException.
        return ((TextView) view).getText().toString();
    }

    /** Opens the page the row starts and returns the asset text its WebView loaded. */
    private String page(InfoActivity info, int row, Class<? extends Activity> pageClass) throws Exception {
        // The click is expected to start exactly one activity, which is taken from the shadow's
        // queue.
        info.findViewById(row).performClick();
        Intent started = shadowOf(info).getNextStartedActivity();
        assertEquals(pageClass.getName(), started.getComponent().getClassName());
        // The page activity is built from the intent that was actually started, so any extras it
        // carries reach it.
        WebView web = Robolectric.buildActivity(pageClass, started).setup().get().findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.startsWith("file:///android_asset/"));
        try (InputStream in = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void showsSerialOrWarningPagesAndDialogs() throws Exception {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // No serial stored yet, so the row shows the warning resource text.
        assertEquals(app.getString(R.string.text_serial_info_warning), text(info.findViewById(R.id.txtSerialNumber)));
        PGDatabase.insertSerialNumber(app, "R58M12345");
        // The value is read when the activity is created, so a new activity is needed to see the
        // inserted serial.
        info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        assertEquals("R58M12345", text(info.findViewById(R.id.txtSerialNumber)));

        // Only checks that each page contains its heading text, not the full content.
        assertTrue(page(info, R.id.layContract, ContractActivity.class).contains("이용약관"));
        assertTrue(page(info, R.id.layOpenSource, OpenSourceActivity.class).contains("오픈소스 라이선스"));

        // The device-code dialog shows a title line, a newline, then ANDROID_ID.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        info.findViewById(R.id.layAccessiblity).performClick();
        assertEquals("기기 코드\na1b2c3d4", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)));
        info.findViewById(R.id.layVersion).performClick();
        assertEquals("버전 정보\nv1.03", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)));
    }

    @Test
    public void sevenLongPressesStopProtection() throws Exception {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, PGMonitorService.class);
        // PGMonitorService is reported as running, so the stop path has a running service to act
        // on.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
        ComponentName admin = new ComponentName(app, ProtectionDeviceAdminReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The admin starts out active so that its removal can be asserted at the end.
        shadowOf(dpm).setActiveAdmin(admin);

        View serial = Robolectric.buildActivity(InfoActivity.class).setup().get().findViewById(R.id.laySerial);
        // Six long presses on the same view must not stop anything yet.
        for (int i = 0; i < 6; i++) serial.performLongClick();
        assertNull(shadowOf(app).getNextStoppedService());
        serial.performLongClick();
        // The seventh press stops the monitor service and also deactivates the admin.
        assertEquals(PGMonitorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(dpm.isAdminActive(admin));
    }
}
