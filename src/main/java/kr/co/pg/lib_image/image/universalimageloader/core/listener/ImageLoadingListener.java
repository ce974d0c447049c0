package kr.co.pg.lib_image.image.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import kr.co.pg.lib_image.image.universalimageloader.core.assist.FailReason;

/**
 * Callbacks reporting start, failure, completion or cancellation of loading an image string.
 */
public interface ImageLoadingListener {
	void onLoadingStarted(String paramString, View paramView);

	void onLoadingFailed(String paramString, View paramView,
						 FailReason paramFailReason);

	void onLoadingComplete(String paramString, View paramView,
						   Bitmap paramBitmap);

	void onLoadingCancelled(String paramString, View paramView);
}
