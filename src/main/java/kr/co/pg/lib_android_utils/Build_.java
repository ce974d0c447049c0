/*
 * Returns the device model text that android.os.Build reports.
 */
package kr.co.pg.lib_android_utils;

import android.os.Build;

/**
 * Device facts from android.os.Build.
 */
public class Build_ {
    public static String getModel() {
        return Build.MODEL;
    }
}
