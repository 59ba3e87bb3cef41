/*
 * Span lookup for the newest grid: items of view type 0 span the full row, and all other items
 * take one cell.
 */
package com.cn21.ecloud.tv.activity;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class NewestSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final NewestActivity activity;
    final TvGridLayoutManager spanProvider;

    NewestSpanSizeLookup(NewestActivity activity, TvGridLayoutManager spanProvider) {
        this.activity = activity;
        this.spanProvider = spanProvider;
    }

    @Override
    public int getSpanSize(int position) {
        // Example: with a span count of 4, a type 0 item uses 4 columns and any other item uses 1.
        return activity.adapter.getItemViewType(position) == 0 ? spanProvider.getSpanCount() : 1;
    }
}
