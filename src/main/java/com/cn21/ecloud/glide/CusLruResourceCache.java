package com.cn21.ecloud.glide;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.util.Log;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.MemoryCache;

/**
 * Memory cache whose entries are weighed by each resource's getSize(). Evicted items are handed to
 * the listener set through setResourceRemovedListener(...).
 */
public class CusLruResourceCache extends LruCache2<Key, Resource<?>> implements MemoryCache {

    private MemoryCache.ResourceRemovedListener listener;

    @Override
    protected int sizeOf(Resource<?> item) {
        return getItemSize(item);
    }

    @Override
    public Resource<?> put(Key key, Resource<?> resource) {
        return super.put(key, resource);
    }

    @Override
    protected void onEntryEvicted(Key key, Resource<?> item) {
        onEvicted(key, item);
    }

    @Override
    public Resource<?> remove(Key key) {
        return super.remove(key);
    }

    public CusLruResourceCache(int size) {
        super(size);
    }

    @Override
    public void setResourceRemovedListener(MemoryCache.ResourceRemovedListener listener) {
        this.listener = listener;
    }

    protected void onEvicted(Key key, Resource<?> item) {
        if (Log.isLoggable("CusLruResourceCache", Log.DEBUG)) {
            Log.d("CusLruResourceCache", "on item evicted : " + key + ", current items number : " + getCount());
        }
        // Without a listener, evicted items are simply dropped from the map.
        if (this.listener != null) {
            this.listener.onResourceRemoved(item);
        }
    }

    protected int getItemSize(Resource<?> item) {
        return item.getSize();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void trimMemory(int level) {
        // TRIM_MEMORY_MODERATE (60) and above calls clearMemory(). From TRIM_MEMORY_BACKGROUND (40) up to
        // below MODERATE, the cache is trimmed to half of getMaxSize(). Lower levels, such as UI_HIDDEN
        // (20), change nothing.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            trimToSize(getMaxSize() / 2);
        }
    }
}
