package kr.co.pg.lib_image.image.universalimageloader.core.listener;

import android.view.View;

public interface ImageLoadingProgressListener {
	/**
	 * Receives progress updates for a string and view as two int values.
	 */
	void onProgressUpdate(String paramString, View paramView,
						  int paramInt1, int paramInt2);
}
