/*
 * Declares a file-based image cache keyed by strings. Lookups return a File, saving takes either a
 * stream with a copy listener or a Bitmap, and removal, clearing and closing manage its contents.
 */
package kr.co.pg.lib_image.image.universalimageloader.cache.disc;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import kr.co.pg.lib_image.image.universalimageloader.utils.IoUtils;

public interface DiskCache {
	File getDirectory();

	File get(String key);

	boolean save(String key, InputStream imageStream,
				 IoUtils.CopyListener listener) throws IOException;

	boolean save(String key, Bitmap bitmap) throws IOException;

	boolean remove(String key);

	void close();

	void clear();
}
