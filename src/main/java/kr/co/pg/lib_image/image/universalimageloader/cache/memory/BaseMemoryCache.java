/*
 * Maps string keys to references of a kind each subclass chooses, so how long a bitmap survives
 * depends on that kind.
 */
package kr.co.pg.lib_image.image.universalimageloader.cache.memory;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each bitmap behind the reference its subclass creates; a reclaimed bitmap reads as null.
 */
public abstract class BaseMemoryCache implements MemoryCache {
	private final Map<String, Reference<Bitmap>> references = Collections.synchronizedMap(new HashMap<String, Reference<Bitmap>>());

	protected abstract Reference<Bitmap> createReference(Bitmap image);

	public boolean put(String key, Bitmap value) {
		// A put for an existing key replaces that key's reference; the result is always true.
		references.put(key, createReference(value));
		return true;
	}

	public Bitmap get(String key) {
		Reference<Bitmap> reference = references.get(key);
		// Gives null both for an unknown key and for a bitmap that has already been reclaimed; a
		// reclaimed entry stays in the map until it is removed or cleared.
		return reference != null ? reference.get() : null;
	}

	public Bitmap remove(String key) {
		Reference<Bitmap> reference = references.remove(key);
		return reference != null ? reference.get() : null;
	}

	public Collection<String> keys() {
		// Iterating a synchronized map's key set needs the map's own lock, so the copy is taken
		// while holding it.
		synchronized (references) {
			return new ArrayList<String>(references.keySet());
		}
	}

	public void clear() {
		references.clear();
	}
}
