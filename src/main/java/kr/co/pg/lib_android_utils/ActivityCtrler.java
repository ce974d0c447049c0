/*
 * Wraps one activity; its back handler finishes that activity and returns true on every call.
 */
package kr.co.pg.lib_android_utils;

import android.app.Activity;

/**
 * Handles an activity's back press for BaseActivity: the activity is closed and the press counts
 * as handled.
 */
public class ActivityCtrler {
    private final Activity activity;

    public ActivityCtrler(Activity activity, int type) {
        this.activity = activity;
    }

    public boolean onBackPressed() {
        activity.finish();
        return true;
    }
}
