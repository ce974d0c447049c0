package kr.co.pg.lib_image.image.universalimageloader.cache.disc;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import kr.co.pg.lib_image.image.universalimageloader.utils.IoUtils;

/**
 * Disk cache keyed by string; get, save and remove take the same key.
 */
public interface DiskCache {
	File getDirectory();

	File get(String paramString);

	boolean save(String paramString, InputStream paramInputStream,
				 IoUtils.CopyListener paramCopyListener) throws IOException;

	boolean save(String paramString, Bitmap paramBitmap) throws IOException;

	boolean remove(String paramString);

	void close();

	void clear();
}
