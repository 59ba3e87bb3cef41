/*
 * Tells the grid how many columns each video list item spans.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class PoPVideoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PoPVideoListFragment fragment;
    final TvGridLayoutManager layoutManager;

    PoPVideoSpanSizeLookup(PoPVideoListFragment fragment, TvGridLayoutManager gridLayoutManager) {
        this.fragment = fragment;
        layoutManager = gridLayoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // Items of view type 1 take one column, and every other type spans the whole row, for
        // example 4 columns when getSpanCount is 4.
        return 1 == fragment.adapter.getItemViewType(position) ? 1 : layoutManager.getSpanCount();
    }
}
