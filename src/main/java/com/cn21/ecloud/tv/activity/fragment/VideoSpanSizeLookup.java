/*
 * Sizes grid cells for the video list: items of view type 0 span the full row, and all others take
 * one column.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class VideoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final VideoFragment videoFragment;
    final TvGridLayoutManager gridLayoutManager;

    VideoSpanSizeLookup(VideoFragment videoFragment, TvGridLayoutManager gridLayoutManager) {
        this.videoFragment = videoFragment;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // With a span count of 4, a type 0 item takes all 4 spans and sits on a row of its own.
        if (videoFragment.adapter.getItemViewType(position) == 0)//组头占满整行
            return gridLayoutManager.getSpanCount();
        return 1;
    }
}
