/*
 * Wraps each image passed to createReference in a WeakReference, so a Bitmap that is reachable
 * nowhere else can still be reclaimed by the garbage collector.
 */
package kr.co.pg.lib_image.image.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import kr.co.pg.lib_image.image.universalimageloader.cache.memory.BaseMemoryCache;

public class WeakMemoryCache extends BaseMemoryCache {
	protected Reference<Bitmap> createReference(Bitmap image) {
		return new WeakReference<>(image);
	}
}
