/*
 * Turns an icon Drawable into a Bitmap and scales a Bitmap to a square; both methods give null for
 * null input.
 */
package com.lanvidor.youthsecure.util.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Bitmap helpers for app icons.
 */
public class BitmapUtils {
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Shapes with no intrinsic size report -1, so clamping to 1 keeps createBitmap from
        // failing and gives a 1x1 bitmap.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** A square copy of size x size pixels. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int size) {
        if (bitmap == null) return null;
        // The aspect ratio is not kept: a 200x100 bitmap at size 48 becomes 48x48.
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }
}
