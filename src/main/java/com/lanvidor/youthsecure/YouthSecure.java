package com.lanvidor.youthsecure;

import android.app.Application;

import app.nav.ActivityStack;

import com.lanvidor.youthsecure.util.device.Logger;

import kr.co.pg.lib_comlib.algo.Singleton;

/**
 * The app's Application.
 */
public class YouthSecure extends Application {
    /**
     * Finishes every activity on the ActivityStack.
     */
    public static void finishAllActivities() {
        try {
            Singleton.getInstance(ActivityStack.class).finishAll();
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
