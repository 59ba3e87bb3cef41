/*
 * Supplies span sizes for PhotoScreenFragment's grid. Items with adapter view type 1 take one
 * column, and every other type fills the whole row.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class PhotoScreenSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PhotoScreenFragment photoScreenFragment;
    final TvGridLayoutManager layoutManager;

    PhotoScreenSpanSizeLookup(PhotoScreenFragment photoScreenFragment, TvGridLayoutManager layoutManager) {
        this.photoScreenFragment = photoScreenFragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // Example: with a span count of 4, a type-1 item uses 1 span and a type-0 item uses all 4.
        return 1 == photoScreenFragment.photoAdapter.getItemViewType(position) ? 1 : layoutManager
                .getSpanCount();
    }
}
