/*
 * Shows the two setup dialogs over a bare Activity and logs their listener callbacks into calls.
 * For InitialSettingDialog, steps flagged as granted appear disabled with a done label and the
 * rest stay enabled. Back with backpress disabled is reported but keeps the dialog open, and a
 * step button both closes it and reports its view id. For NotificationPermissionDialog, OK is
 * reported and leaves the dialog open, while cancel is reported and closes it.
 */
package com.lanvidor.youthsecure.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.lanvidor.youthsecure.seoul.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 2, the setup guide (InitialSettingDialog), and job 4, the notification-permission settings
 * dialog (NotificationPermissionDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class SetupDialogsTest {
    /**
     * Shared log for both listeners; since each test gets a new instance, it starts empty.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * A plain Activity is enough here: the dialogs only need a context to show in.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private final InitialSettingDialog.ICommonDialogListener guideListener = new InitialSettingDialog.ICommonDialogListener() {
        public void onCancel() { calls.add("cancel"); }
        // Only the usage button maps to "usage"; any other id logs "other", so a wrong id would
        // show up in the final assert.
        public void onClick(int viewId) { calls.add(viewId == R.id.btnUsage ? "usage" : "other"); }
        public void onBackpressed() { calls.add("back"); }
    };

    @Test
    public void setupGuideMarksGrantedStepsDoneAndReportsPressedButton() {
        // Accessibility and admin count as granted, usage does not; setBackpress(false) makes back
        // report without closing.
        InitialSettingDialog dialog = new InitialSettingDialog(activity).setAccesibility(true).setUsageApp(false)
                .setAdmin(true).setBackpress(false).setListener(guideListener);
        dialog.show();
        Button accessibility = dialog.findViewById(R.id.btnAccessibility);
        Button usage = dialog.findViewById(R.id.btnUsage);
        Button admin = dialog.findViewById(R.id.btnAdmin);
        assertFalse(accessibility.isEnabled());
        // Expected label for a finished step.
        assertEquals("설정 완료", accessibility.getText().toString());
        assertFalse(admin.isEnabled());
        assertTrue(usage.isEnabled());
        // Expected label for a step still to do.
        assertEquals("설정", usage.getText().toString());

        dialog.onBackPressed();
        // Back was reported to the listener as "back", but the dialog stays shown because
        // backpress is off.
        assertTrue(dialog.isShowing());
        usage.performClick();
        // Pressing a step dismisses the dialog and calls onClick with R.id.btnUsage.
        assertFalse(dialog.isShowing());
        // No "cancel" appears, so closing through a step must not also call onCancel.
        assertEquals(Arrays.asList("back", "usage"), calls);
    }

    @Test
    public void notificationDialogOkStaysOpenAndCancelCloses() {
        NotificationPermissionDialog dialog = new NotificationPermissionDialog(activity).setBackpress(false)
                .setListener(new NotificationPermissionDialog.ICommonDialogListener() {
                    public void onCancel() { calls.add("cancel"); }
                    public void onOk() { calls.add("ok"); }
                    public void onBackpressed() { calls.add("back"); }
                });
        dialog.show();
        dialog.findViewById(R.id.btnOk).performClick();
        // OK reports "ok" but does not dismiss.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("ok", "cancel"), calls);
    }
}
