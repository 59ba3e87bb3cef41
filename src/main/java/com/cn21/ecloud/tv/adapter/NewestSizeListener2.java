/*
 * Copies the size reported by ViewSizeWatcher into the adapter's imageWidth and imageHeight. Later
 * photo and music loads then use that size as Glide's override size.
 */
package com.cn21.ecloud.tv.adapter;

import com.cn21.ecloud.tv.cache.ViewSizeWatcher;

class NewestSizeListener2 implements ViewSizeWatcher.OnSizeChangedListener {
    final NewestAdapter adapter;

    NewestSizeListener2(NewestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        adapter.imageWidth = width;
        adapter.imageHeight = height;
    }
}
