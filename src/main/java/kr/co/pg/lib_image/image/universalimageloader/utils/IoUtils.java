/*
 * Declares CopyListener, an interface with no methods of its own.
 */
package kr.co.pg.lib_image.image.universalimageloader.utils;

/**
 * Holds the copy-progress callback type that DiskCache.save takes.
 */
public final class IoUtils {
	public interface CopyListener {
	}
}
