/*
 * Declares a single step that takes a Bitmap and returns a processed one.
 */
package kr.co.pg.lib_image.image.universalimageloader.core.process;

import android.graphics.Bitmap;

public interface BitmapProcessor {
	Bitmap process(Bitmap bitmap);
}
