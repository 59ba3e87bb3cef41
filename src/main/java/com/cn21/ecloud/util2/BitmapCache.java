/*
 * Process-wide bitmap cache keyed by string, backed by an LRU cache whose budget is one eighth of
 * the heap limit in kilobytes.
 */
package com.cn21.ecloud.util2;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class BitmapCache {

    private static BitmapCache INSTANCE = new BitmapCache();

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    private LruCache<String, Bitmap> cache;

    private BitmapCache() {
        // Example: a 256 MB heap limit gives 262144 KB, so the cache holds up to 32768 KB of
        // bitmaps as weighed by BitmapLruCache.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        cache = new BitmapLruCache(this, cacheSize);
    }

    public void put(String key, Bitmap bmp) {
        // Keeps the first bitmap stored for a key; a later put with the same key is ignored.
        if (get(key) == null) {
            cache.put(key, bmp);
        }
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    /**
     * Recycles the removed bitmap, so callers must not draw it afterwards.
     */
    public synchronized void remove(String key) {
        if (key != null && cache != null) {
            Bitmap bitmap = cache.remove(key);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

}
