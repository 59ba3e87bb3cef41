package com.cn21.ecloud.glide;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.util.Log;

import com.bumptech.glide.load.b.b.j;
import com.bumptech.glide.load.b.k;
import com.bumptech.glide.load.c_2;

/**
 * Memory cache whose entries are weighed by each resource's getSize(). Evicted items are handed to
 * the listener set through a(...).
 */
public class CusLruResourceCache extends LruCache2<c_2, k<?>> implements j {

    private j.a_2 listener;

    @Override
    protected int getSize(k<?> item) {
        return getItemSize(item);
    }

    @Override
    public k<?> b(c_2 key, k<?> resource) {
        return super.put(key, resource);
    }

    @Override
    protected void onEntryEvicted(c_2 key, k<?> item) {
        onEvicted(key, item);
    }

    @Override
    public k<?> j(c_2 key) {
        return super.remove(key);
    }

    public CusLruResourceCache(int size) {
        super(size);
    }

    @Override
    public void a(j.a_2 listener) {
        this.listener = listener;
    }

    protected void onEvicted(c_2 key, k<?> item) {
        if (Log.isLoggable("CusLruResourceCache", Log.DEBUG)) {
            Log.d("CusLruResourceCache", "on item evicted : " + key + ", current items number : " + getCount());
        }
        // Without a listener, evicted items are simply dropped from the map.
        if (this.listener != null) {
            this.listener.f(item);
        }
    }

    protected int getItemSize(k<?> item) {
        return item.getSize();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void ch(int level) {
        // TRIM_MEMORY_MODERATE (60) and above calls EV(). From TRIM_MEMORY_BACKGROUND (40) up to
        // below MODERATE, the cache is trimmed to half of HY(). Lower levels, such as UI_HIDDEN
        // (20), change nothing.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            EV();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            trimToSize(HY() / 2);
        }
    }
}
