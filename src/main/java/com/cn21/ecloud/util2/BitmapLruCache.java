/*
 * LRU cache that weighs each bitmap by its byte count in whole kilobytes, matching the kilobyte
 * budget BitmapCache passes in.
 */
package com.cn21.ecloud.util2;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {

    final BitmapCache owner;

    BitmapLruCache(BitmapCache bitmapCache, int cacheSize) {
        super(cacheSize);
        this.owner = bitmapCache;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    protected int sizeOfBitmap(String key, Bitmap value) {
        // Integer division rounds down, so a bitmap under 1024 bytes weighs 0.
        return value.getByteCount() / 1024;
    }

}
