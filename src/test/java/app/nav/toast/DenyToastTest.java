/*
 * Checks that DenyToast, built with a main-looper Handler and the application, shows the given
 * block text in its custom toast view.
 */
package app.nav.toast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.lanvidor.youthsecure.seoul.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the block message of a harmful page is a DenyToast. */
@RunWith(RobolectricTestRunner.class)
public class DenyToastTest {
    @Test
    public void showsItsMessage() {
        DenyToast toast = new DenyToast(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication());
        toast.showDenyMessage("유해 사이트가 차단되었습니다.");
        // showDenyMessage goes through the handler, so the toast appears only after the main
        // looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage);
        assertEquals("유해 사이트가 차단되었습니다.", message.getText().toString());
    }
}
