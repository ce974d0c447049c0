/*
 * Thin wrappers over android.util.Log in which several names are aliases of one call; the forms
 * that take only a Throwable log under the fixed tag YouthSecure.
 */
package com.lanvidor.youthsecure.util.device;

import android.util.Log;

/**
 * The app's log calls, over android.util.Log. Exceptions are logged with their stack trace.
 */
public class Logger {
    private static final String TAG = "YouthSecure";

    /**
     * String.valueOf turns a null message into the text "null", so these methods never pass null
     * to Log.
     */
    public static void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }

    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void d(String tag, String msg) { debug(tag, msg); }

    public static void trace(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }

    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }

    /**
     * The exception's toString becomes the message, and passing the exception as the third
     * argument adds its stack trace.
     */
    public static void error(String tag, Throwable e) { Log.e(tag, String.valueOf(e), e); }

    public static void error(Throwable e) { error(TAG, e); }

    public static void e(Throwable e) { error(TAG, e); }

    public static void printException(Throwable e) { error(TAG, e); }

    public static void exception(Throwable e) { error(TAG, e); }

    public static void logException(Throwable e) { error(TAG, e); }
}
