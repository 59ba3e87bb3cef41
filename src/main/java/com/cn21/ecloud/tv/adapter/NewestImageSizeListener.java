/*
 * Receives the thumbnail size from ViewSizeWatcher and stores it on the adapter, where loadInto
 * uses it as Glide's override size.
 */
package com.cn21.ecloud.tv.adapter;

import com.cn21.ecloud.tv.cache.ViewSizeWatcher;

class NewestImageSizeListener implements ViewSizeWatcher.OnSizeChangedListener {
    NewestImageSizeListener(NewestAdapter2 adapter) {
        this.adapter = adapter;
    }

    final NewestAdapter2 adapter;

    @Override
    public void onSizeChanged(int width, int height) {
        adapter.imageWidth = width;
        adapter.imageHeight = height;
    }
}
