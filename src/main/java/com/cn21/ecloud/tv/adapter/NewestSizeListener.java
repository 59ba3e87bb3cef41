/*
 * Stores the measured thumbnail width and height in NewestFileAdapter, whose loadThumbnail then
 * asks Glide for that size once both exceed zero.
 */
package com.cn21.ecloud.tv.adapter;

import com.cn21.ecloud.tv.cache.ViewSizeWatcher;

class NewestSizeListener implements ViewSizeWatcher.OnSizeChangedListener {
    final NewestFileAdapter adapter;

    NewestSizeListener(NewestFileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        adapter.imageWidth = width;
        adapter.imageHeight = height;
    }
}
