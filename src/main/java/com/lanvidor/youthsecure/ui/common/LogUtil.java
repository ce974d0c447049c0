/*
 * Routes app logging to Android's Log behind one static flag shared by all callers, so nothing is
 * written until init(true) is called. e() also logs a caller line number, and the ex overloads
 * turn a stack trace into one error entry. largeLog and splitedLog break a long message into
 * several entries and report their own failures through ex.
 */
package com.lanvidor.youthsecure.ui.common;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogUtil {
    private static final String tag = LogUtil.class.getSimpleName();
    /**
     * False by default, so calls made before init are dropped; later calls see whatever the most
     * recent init set.
     */
    private static boolean log_flag=false;

    public static void init(boolean flag){
        log_flag = flag;
    }

    public static void e(String tag, String log) {
        if (log_flag) {
            Log.e(tag, log);

            // The extra verbose entry is added only when getLineNumber finds a matching frame,
            // since it returns an empty string otherwise.
            String lineNumber = getLineNumber();
            if(!TextUtils.isEmpty(lineNumber)) {
                Log.v(tag, getLineNumber());
            }
        }
    }

    public static void i(String tag, String log) {
        if (log_flag) {
            Log.i(tag, log);
        }
    }

    public static void d(String tag, String log) {
        if (log_flag) {
            Log.d(tag, log);
        }
    }

    public static void v(String tag, String log) {
        if (log_flag) {
            Log.v(tag, log);
        }
    }

    public static void w(String tag, String log) {
        if (log_flag) {
            Log.w(tag, log);
        }
    }


    public static void ex(Exception exception) {
        if (log_flag) {
            if (exception == null)
                return;
            // Printing into a string buffer makes the whole stack trace a single entry under the
            // fixed tag "exception".
            StringWriter sw = new StringWriter();
            exception.printStackTrace(new PrintWriter(sw));
            String exceptionAsStrting = sw.toString();
            Log.e("exception", exceptionAsStrting);
        }
    }
    public static void ex(NoSuchMethodError exception) {
        if (log_flag) {
            if (exception == null)
                return;
            StringWriter sw = new StringWriter();
            exception.printStackTrace(new PrintWriter(sw));
            String exceptionAsStrting = sw.toString();
            Log.e("exception", exceptionAsStrting);
        }
    }

    public static void ex(String tag, Exception exception) {
        if (log_flag) {
            if (exception == null)
                return;
            StringWriter sw = new StringWriter();
            exception.printStackTrace(new PrintWriter(sw));
            String exceptionAsStrting = sw.toString();
            Log.e(tag, exceptionAsStrting);
        }
    }

    public static void largeLog(String tag, String log) {

        try {

            if (log_flag) {
                // Chunks are numbered from 1 and cut 4000 characters at a time: a 9000-character
                // message logs [1] and [2] with 4000 characters each and [3] with the last 1000.
                // An empty message logs nothing; a null one throws inside the try and is reported
                // through ex.
                int log_index = 1;
                while (log.length() > 0) {
                    if (log.length() <= 4000) {
                        Log.e(tag, "[" + log_index + "]" + log);
                        break;
                    }
                    Log.e(tag, "[" + log_index + "]" + log.substring(0, 4000));
                    log = log.substring(4000);

                    log_index++;
                }
            }
        } catch (Exception e) {
            ex(e);
        }
    }

    public static void splitedLog(String tag, String log, String expression) {

        try {

            if (log_flag) {
                // expression is a regular expression here, but it is appended back as literal text
                // after each piece, the last included: "a;b;c" with ";" logs "a;", "b;" and "c;".
                String[] split = log.split(expression);
                for (int i = 0; i < split.length; i++) {
                    Log.w(tag, split[i] + expression);

                }
            }
        } catch (Exception e) {
            ex(e);
        }
    }

    /**
     * Returns, as text, the line number of the frame just after the first one whose method is
     * named "out", or an empty string when no such frame is found.
     */
    private static String getLineNumber() {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        int currentIndex = -1;
        for (int i = 0; i < ste.length; i++) {
            if (ste[i].getMethodName().compareTo("out") == 0) {
                currentIndex = i + 1;
                break;
            }
        }
        String lineNumber = "";
        if (currentIndex >= 0) {
            final int lineNum = ste[currentIndex].getLineNumber();
            lineNumber = String.valueOf(lineNum);
        }
        return lineNumber;
    }
}
