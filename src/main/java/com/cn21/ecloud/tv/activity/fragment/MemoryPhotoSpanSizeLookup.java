/*
 * Span lookup for the memory photo grid. View type 1 fills a single cell, and any other type spans
 * the full row. For example, with a span count of 5, other types return 5 and stand alone on their
 * row.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class MemoryPhotoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final com.cn21.ecloud.tv.activity.fragment.MemoryPhotoFragment photoFragment;

    final TvGridLayoutManager gridLayoutManager;

    MemoryPhotoSpanSizeLookup(MemoryPhotoFragment memoryPhotoFragment, TvGridLayoutManager gridLayoutManager) {
        photoFragment = memoryPhotoFragment;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return 1 != photoFragment.photoAdapter.getItemViewType(position) ? gridLayoutManager.getSpanCount() : 1;
    }
}
