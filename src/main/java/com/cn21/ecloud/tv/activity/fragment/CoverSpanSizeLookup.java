package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

/**
 * {@link GridLayoutManager.SpanSizeLookup} that gives items of view type 1 a single span
 * and lets every other item fill the whole row.
 */
class CoverSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final YtCityCoverFragment fragment;
    final TvGridLayoutManager layoutManager;

    CoverSpanSizeLookup(YtCityCoverFragment fragment, TvGridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // The adapter is read from the fragment on each call, so an adapter swapped in on refresh
        // is used without replacing this lookup.
        final int type = fragment.coverAdapter.getItemViewType(position);
        if (1 != type) {
            // Every view type other than 1 takes the full span count, giving a whole row.
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
