package kr.co.pg.lib_image.image.universalimageloader.core.listener;

import android.view.View;

public interface ImageLoadingProgressListener {
	/**
	 * Receives progress updates for an image uri and view as current and total sizes.
	 */
	void onProgressUpdate(String imageUri, View view,
						  int current, int total);
}
