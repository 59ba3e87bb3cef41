/*
 * Decides grid width per item: items of view type 1 fill one span and any other type fills the
 * whole row, e.g. with a span count of 4 a non-type-1 item takes all 4 spans.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class MemoryCoverSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final MemoryCoverFragment fragment;
    final TvGridLayoutManager layoutManager;

    MemoryCoverSpanSizeLookup(MemoryCoverFragment memoryCoverFragment, TvGridLayoutManager tvGridLayoutManager) {
        this.fragment = memoryCoverFragment;
        this.layoutManager = tvGridLayoutManager;
    }

    @Override
    public int getSpanSize(int pos) {
        return this.fragment.adapter.getItemViewType(pos) != 1 ? this.layoutManager.getSpanCount() : 1;
    }
}
