/*
 * Declares one operation that turns decoding info into a Bitmap.
 */
package kr.co.pg.lib_image.image.universalimageloader.core.decode;

import android.graphics.Bitmap;

public interface ImageDecoder {
	Bitmap decode(ImageDecodingInfo imageDecodingInfo);
}
