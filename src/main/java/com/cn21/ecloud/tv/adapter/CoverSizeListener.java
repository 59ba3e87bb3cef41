/*
 * Stores the size measured by the adapter's ViewSizeWatcher into thumbWidth and thumbHeight, which
 * CoverViewHolder uses for later image loads.
 */
package com.cn21.ecloud.tv.adapter;

import com.cn21.ecloud.tv.cache.ViewSizeWatcher;

class CoverSizeListener implements ViewSizeWatcher.OnSizeChangedListener {
    final CoverAdapter adapter;

    CoverSizeListener(CoverAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        adapter.thumbWidth = width;
        adapter.thumbHeight = height;
    }
}
