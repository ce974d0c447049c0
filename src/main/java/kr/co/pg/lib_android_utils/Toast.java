/*
 * Shows short toasts from any thread by finding the application through reflection and posting the
 * toast to the main looper.
 */
package kr.co.pg.lib_android_utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Toasts that need no context: they are shown with the running application's context.
 */
public class Toast {
    public static void debug(final String message) {
        final Application app = currentApplication();
        if (app == null) return;
        // Posting to the main looper lets callers on worker threads show a toast.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                android.widget.Toast.makeText(app, message, android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static Application currentApplication() {
        try {
            // currentApplication is not part of the public SDK, so it is reached by reflection;
            // any failure gives null, and debug then shows nothing.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
