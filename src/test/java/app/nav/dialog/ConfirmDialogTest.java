/*
 * Drives ConfirmDialog through its fluent setters on a bare Activity and checks its texts, button
 * visibility, listener calls and closing. The show helper records each listener callback by name
 * in one list, so a test can assert the exact order of callbacks across several dialogs. Back
 * handling depends on setBackCancelable: when it is false, back and background taps report onBack
 * and the dialog stays open.
 */
package app.nav.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanvidor.youthsecure.seoul.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1, 5, 7 and 8: the prompts of the launch, serial, licence and info screens are ConfirmDialogs. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty in each one and collects
     * the calls from every dialog that test shows.
     */
    private final List<String> calls = new ArrayList<>();

    private ConfirmDialog show(String title, boolean backCancelable) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog dialog = new ConfirmDialog(activity).setTitle(title).setMessage("첫 줄\n둘째 줄")
                .setOkText(R.string.button_ok).setBackCancelable(backCancelable)
                .setListener(new ConfirmDialog.Listener() {
                    public void onOk() { calls.add("ok"); }
                    public void onCancel() { calls.add("cancel"); }
                    public void onBack() { calls.add("back"); }
                });
        dialog.show();
        return dialog;
    }

    private static String text(ConfirmDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitleAndMessageAndButtonsCallListenerAndClose() {
        ConfirmDialog dialog = show("안내", true);
        assertEquals("안내", text(dialog, R.id.tvTitle));
        assertEquals("첫 줄\n둘째 줄", text(dialog, R.id.tvMessage));
        assertEquals("확인", text(dialog, R.id.btnOk));
        // no cancel text is ever set, so the cancel button stays hidden
        assertEquals(View.GONE, dialog.findViewById(R.id.btnCancel).getVisibility());
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());

        // A null title makes the dialog show its default title text instead.
        dialog = show(null, true);
        assertEquals("청소년 보호", text(dialog, R.id.tvTitle));
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("ok", "cancel"), calls);
    }

    @Test
    public void backKeepsNotCancelableDialogOpenAndClosesCancelableOne() {
        ConfirmDialog dialog = show("안내", false);
        dialog.onBackPressed();
        // On a dialog that is not back-cancelable, a tap on the background acts like back: it
        // reports onBack and keeps the dialog open.
        dialog.findViewById(R.id.llBackground).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("back", "back"), calls);

        dialog = show("안내", true);
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        // The size stays 2, so closing a cancelable dialog with back does not call onBack.
        assertEquals(2, calls.size());
    }
}
