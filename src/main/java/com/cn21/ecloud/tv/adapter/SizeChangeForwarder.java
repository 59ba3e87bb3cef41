/*
 * Copies each size a ViewSizeWatcher reports into FileGridAdapter's imageWidth and imageHeight,
 * which later loadPicture calls use as the Glide override size.
 */
package com.cn21.ecloud.tv.adapter;

import com.cn21.ecloud.tv.cache.ViewSizeWatcher;

class SizeChangeForwarder implements ViewSizeWatcher.OnSizeChangedListener {
    final FileGridAdapter adapter;

    SizeChangeForwarder(FileGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        // Both fields are overwritten on each report; only later binds use the new size.
        adapter.imageWidth = width;
        adapter.imageHeight = height;
    }
}
