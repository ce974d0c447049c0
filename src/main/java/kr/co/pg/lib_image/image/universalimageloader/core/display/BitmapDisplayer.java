/*
 * Declares how a finished Bitmap is shown on an ImageAware target, given whether it came from the
 * network, the disc cache or the memory cache.
 */
package kr.co.pg.lib_image.image.universalimageloader.core.display;

import android.graphics.Bitmap;

import kr.co.pg.lib_image.image.universalimageloader.core.assist.LoadedFrom;
import kr.co.pg.lib_image.image.universalimageloader.core.imageaware.ImageAware;

public interface BitmapDisplayer {
	void display(Bitmap bitmap, ImageAware imageAware,
				 LoadedFrom loadedFrom);
}
