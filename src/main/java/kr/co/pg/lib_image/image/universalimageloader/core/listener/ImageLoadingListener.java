/*
 * Declares callbacks for the stages of loading an image URI into a view: start, completion with
 * the loaded Bitmap, failure with a FailReason, and cancellation.
 */
package kr.co.pg.lib_image.image.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import kr.co.pg.lib_image.image.universalimageloader.core.assist.FailReason;

public interface ImageLoadingListener {
	void onLoadingStarted(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view,
						 FailReason failReason);

	void onLoadingComplete(String imageUri, View view,
						   Bitmap loadedImage);

	void onLoadingCancelled(String imageUri, View view);
}
