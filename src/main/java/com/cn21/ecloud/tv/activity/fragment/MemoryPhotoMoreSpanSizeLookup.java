package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

/**
 * Span lookup for the memory "more" grid. View type 1 takes one cell, and every other type takes
 * the whole row. For example, with a span count of 4, four type-1 items fit on a row, and any
 * other item sits alone.
 */
class MemoryPhotoMoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final MemoryPhotoMoreFragment photoMoreFragment;

    final TvGridLayoutManager gridLayoutManager;

    MemoryPhotoMoreSpanSizeLookup(MemoryPhotoMoreFragment memoryPhotoMoreFragment, TvGridLayoutManager gridLayoutManager) {
        photoMoreFragment = memoryPhotoMoreFragment;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return 1 != photoMoreFragment.photoAdapter.getItemViewType(position) ? gridLayoutManager.getSpanCount() : 1;

    }
}
