/*
 * Checks that HashCodeFileNameGenerator names a file by the decimal String.hashCode of the URI.
 * WeakMemoryCache must store, return, list, remove and clear bitmaps under such keys. The test
 * keeps strong references to both bitmaps, so weak entries cannot be collected between put and
 * get.
 */
package kr.co.pg.lib_image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.pg.lib_image.image.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import kr.co.pg.lib_image.image.universalimageloader.cache.memory.MemoryCache;
import kr.co.pg.lib_image.image.universalimageloader.cache.memory.impl.WeakMemoryCache;

/** Job 13, lib_image: the weak memory cache and the hash-code file names that key the disk cache. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    @Test
    public void weakCacheStoresUnderGeneratedNames() {
        String uri = "http://img.example.kr/logo.png";
        String name = new HashCodeFileNameGenerator().generate(uri);
        assertEquals(String.valueOf(uri.hashCode()), name);

        MemoryCache cache = new WeakMemoryCache();
        Bitmap a = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap b = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        cache.put(name, a);
        cache.put("other", b);
        assertSame(a, cache.get(name));
        assertEquals(2, cache.keys().size());

        // remove must return the removed bitmap and drop its key, leaving only "other" in keys().
        assertSame(a, cache.remove(name));
        assertNull(cache.get(name));
        assertEquals(List.of("other"), cache.keys());
        cache.clear();
        assertNull(cache.get("other"));
    }
}
