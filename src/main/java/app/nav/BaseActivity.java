/*
 * Base activity that records itself in the shared ActivityStack singleton when created and removes
 * itself when destroyed. A back press goes down one of three paths: the double-press quit check if
 * setQuitToastMessage was called, otherwise the ActivityCtrler set by setController, otherwise the
 * platform default. The controller path picks an exit animation from backTransition. The default
 * path picks one from transitionType, which is read from the launching intent. A local broadcast
 * receiver passes matching intents to the onBroadcastReceived hook.
 */
package app.nav;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanvidor.youthsecure.seoul.R;
import com.lanvidor.youthsecure.util.device.Logger;

import common.ui.toast.ToastEx;

import kr.co.pg.lib_android_utils.ActivityCtrler;
import kr.co.pg.lib_comlib.algo.Singleton;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();

    private boolean receiverRegistered = false;
    private int controllerType = 0;
    private ActivityCtrler controller = null;

    private int transitionType = 0;
    private int backTransition = 0;
    private int enterTransition = 0;

    private int quitMessageId = 0;
    private ToastEx quitToast = null;

    /**
     * TAG is static, so the action to match is "BaseActivity" for every subclass, not the
     * subclass's own name; an intent with no action makes action.equals throw.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(TAG) && intent.getExtras() != null) {
                onBroadcastReceived(intent);
            }
        }
    };

    /**
     * overridePendingTransition is called after finish() so it applies to this exit. It uses the
     * same pair as transition type 1.
     */
    protected void finishWithTransition() {
        finish();
        overridePendingTransition(R.anim.open_main, R.anim.close_next);
    }

    /**
     * Empty hook for subclasses; it runs only for matching broadcasts that carry extras.
     */
    protected void onBroadcastReceived(Intent in) {
    }

    protected void setToolbarTitle(String title) {
        setTitle(title);
    }

    protected void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * The action bar's up button then acts as back.
     */
    protected void showBackButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Returning true reports up navigation as handled, so the back-press logic below alone decides
     * what happens.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Must run before setContentView.
     */
    protected void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected void closeActivity() {
        finish();
    }

    /**
     * With a message set, back presses go to handleBackPressed.
     */
    protected void setQuitToastMessage(int resId) {
        // After this, quitToast is non-null, and onBackPressed checks it first, so the controller
        // and default back paths are skipped for the rest of the activity's life.
        quitMessageId = resId;
        quitToast = new ToastEx(new Handler(Looper.getMainLooper()), this);
    }

    /**
     * The first press shows the quit message; a second press while it is still shown closes the
     * activity (at once when no message is set).
     */
    public void handleBackPressed() {
        // Example: the first press finds the toast hidden and shows the message; a second press
        // while it is showing closes; once it hides, the next press shows it again.
        if (quitToast == null || quitToast.isShowing()) {
            closeActivity();
        } else {
            quitToast.showInfoMessage(getString(quitMessageId));
        }
    }

    /**
     * Runs only after the controller reports that it consumed the back press.
     */
    protected void onBackHandled() {
    }

    /**
     * An id of 0 clears the controller so back presses fall to the default path; any other id
     * builds a new ActivityCtrler bound to this activity.
     */
    protected void setController(int id) {
        controller = null;
        controllerType = id;

        if (controllerType != 0) {
            controller = new ActivityCtrler(this, controllerType);
        }
    }

    /**
     * Uses LocalBroadcastManager, not the Context method of the same name, and clears the flag so
     * onDestroy skips a second unregistration.
     */
    protected void unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        receiverRegistered = false;
    }

    @Override
    public void onBackPressed() {
        if (quitToast != null) {
            handleBackPressed();
            return;
        }

        if (controller != null) {
            // When the controller returns false, nothing else happens: no animation, no hook and
            // no call to super.
            if (controller.onBackPressed() == true) {
                // Each code maps to an enter/exit animation pair, e.g. 4 fades and 16 slides at
                // the bottom; 0 and unknown codes keep the system animation.
                switch (backTransition) {
                    case 0:
                        break;

                    case 18:
                        overridePendingTransition(R.anim.tv_off, R.anim.tv_off);
                        break;

                    case 9:
                        overridePendingTransition(R.anim.unzoom_in, R.anim.unzoom_out);
                        break;

                    case 4:
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        break;

                    case 16:
                        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                        break;

                    // 20 disables the transition animation
                    case 20:
                        overridePendingTransition(0, 0);
                        break;

                    default:
                        break;
                }

                onBackHandled();
            }
        } else {
            // super finishes the activity first; the override below then replaces its exit
            // animation, e.g. transition_type 13 slides in from the right and out to the left.
            super.onBackPressed();

            // transitionType comes from the "transition_type" intent extra
            switch (transitionType) {
                case 0:
                    break;

                case 1:
                    overridePendingTransition(R.anim.open_main, R.anim.close_next);
                    break;

                case 14:
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    break;

                case 12:
                    overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
                    break;

                case 13:
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;

                case 15:
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                    break;

                case 20:
                    overridePendingTransition(0, 0);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only code 16 changes the entry animation here; any other value keeps the default.
        switch (enterTransition) {
            case 0:
                break;

            case 16:
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                break;
        }

        Intent intent = getIntent();
        // The field is read only when the extra is present, so it otherwise keeps its value of 0
        // (no custom animation).
        if (intent != null && intent.hasExtra("transition_type") == true) {
            transitionType = intent.getIntExtra("transition_type", 0);
        }

        // A failure to reach the singleton is logged, not thrown, so the activity still gets
        // created.
        try {
            Singleton.getInstance(ActivityStack.class).push(this);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when flagged, so the receiver is not removed when it was never
        // registered.
        if (receiverRegistered == true) {
            unregisterReceiver();
        }

        try {
            // pop() removes this activity's entry, wherever it is in the stack.
            Singleton.getInstance(ActivityStack.class).pop(this);
        } catch (Exception e) {
            // Popping an activity that was never pushed throws; it is logged here so
            // super.onDestroy still runs.
            Logger.e(e);
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
