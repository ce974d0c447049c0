package kr.co.pg.lib_image.image.universalimageloader.cache.memory;

import android.graphics.Bitmap;

import java.util.Collection;

/**
 * Bitmap store keyed by string; keys() lists the keys currently held.
 */
public interface MemoryCache {
	boolean put(String paramString, Bitmap paramBitmap);

	Bitmap get(String paramString);

	Bitmap remove(String paramString);

	Collection<String> keys();

	void clear();
}
