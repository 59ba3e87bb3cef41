/*
 * Copies each reported width and height into the imageWidth and imageHeight fields of the
 * AppStoreAdapter it was given.
 */
package com.cn21.ecloud.tv.adapter;

import com.cn21.ecloud.tv.cache.ViewSizeWatcher;

class ThumbSizeListener implements ViewSizeWatcher.OnSizeChangedListener {
    final AppStoreAdapter holder;

    ThumbSizeListener(AppStoreAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        holder.imageWidth = width;
        holder.imageHeight = height;
    }
}
