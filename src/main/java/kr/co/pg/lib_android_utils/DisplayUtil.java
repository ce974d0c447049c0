/*
 * Multiplies dp by the display density: 10 dp at density 2.0 gives 20 px.
 */
package kr.co.pg.lib_android_utils;

import android.content.Context;

/**
 * Display unit conversions.
 */
public class DisplayUtil {
    public static float DPToPixel(Context context, double dp) {
        return (float) (dp * context.getResources().getDisplayMetrics().density);
    }
}
