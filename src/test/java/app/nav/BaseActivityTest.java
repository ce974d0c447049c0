/*
 * Checks, under Robolectric, the back handling of BaseActivity and the app-wide closing of stacked
 * activities through YouthSecure.finishAllActivities. The first back press must leave the activity
 * running and show the quit text in the custom toast view. A second press while that toast still
 * shows must finish the activity. The closing tests build several activities in one process and
 * expect each one still registered to be finished.
 */
package app.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.lanvidor.youthsecure.YouthSecure;
import com.lanvidor.youthsecure.seoul.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 2: back on the main screen goes to the quit toast; job 1: the launch closes earlier screens. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Test
    public void secondBackWhileQuitToastShowsCloses() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setQuitToastMessage(R.string.toast_text_quit_app);
        activity.onBackPressed();
        // The toast is posted to the main looper, so it exists only after the queued work runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage);
        assertEquals(activity.getString(R.string.toast_text_quit_app), message.getText().toString());

        // handleBackPressed is called directly here, while the toast from the first press still
        // counts as showing.
        activity.handleBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishAllActivitiesFinishesEveryStackedActivity() {
        BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BaseActivity second = Robolectric.buildActivity(BaseActivity.class).setup().get();
        YouthSecure.finishAllActivities();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void finishAllAfterAnEarlierActivityIsDestroyedFinishesTheLaterOne() {
        ActivityController<BaseActivity> first = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity second = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Destroying the first activity before the global close checks that its removed entry does
        // not stop the later one from being finished.
        first.pause().stop().destroy();
        YouthSecure.finishAllActivities();
        assertTrue(second.isFinishing());
    }
}
