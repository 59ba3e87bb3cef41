/*
 * Sets grid span sizes for the cloud file list. Items of view type 1 take one column. Every other
 * view type fills a whole row by taking the layout manager's full span count.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class CloudFileSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final CloudFileFragment cloudFileFragment;
    final TvGridLayoutManager layoutManager;

    CloudFileSpanSizeLookup(CloudFileFragment fragment, TvGridLayoutManager layoutManager) {
        this.cloudFileFragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return 1 != cloudFileFragment.adapter.getItemViewType(position) ? layoutManager.getSpanCount() : 1;
    }
}
