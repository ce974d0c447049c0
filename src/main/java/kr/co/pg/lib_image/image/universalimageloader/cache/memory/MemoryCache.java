/*
 * Declares a string-keyed in-memory store of Bitmaps with put, get, remove, key listing and
 * clearing.
 */
package kr.co.pg.lib_image.image.universalimageloader.cache.memory;

import android.graphics.Bitmap;

import java.util.Collection;

public interface MemoryCache {
	boolean put(String key, Bitmap value);

	Bitmap get(String key);

	Bitmap remove(String key);

	Collection<String> keys();

	void clear();
}
