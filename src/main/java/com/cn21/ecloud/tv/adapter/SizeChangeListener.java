/*
 * Copies each size report from the ViewSizeWatcher into the grid adapter, so later thumbnail loads
 * request that width and height.
 */
package com.cn21.ecloud.tv.adapter;

import com.cn21.ecloud.tv.cache.ViewSizeWatcher;

class SizeChangeListener implements ViewSizeWatcher.OnSizeChangedListener {
    final PhotoGridAdapter owner;

    SizeChangeListener(PhotoGridAdapter gridAdapter) {
        owner = gridAdapter;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        owner.thumbWidth = w;
        owner.thumbHeight = h;
    }
}
