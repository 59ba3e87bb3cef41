/*
 * Column widths for the video "more" grid: items whose adapter view type is 1 take one span, and
 * all other types fill the whole row.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

/**
 * 网格列宽控制
 * */
class VideoMoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PersonalVideoMoreFragment fragment;
    final com.open.androidtvwidget.recycle.TvGridLayoutManager layoutManager;

    VideoMoreSpanSizeLookup(PersonalVideoMoreFragment f, com.open.androidtvwidget.recycle.TvGridLayoutManager lm) {
        this.fragment = f;
        this.layoutManager = lm;
    }

    @Override
    public int getSpanSize(int position) {
        // Example: with a span count of 4, an item that is not type 1 gets 4.
        return 1 == fragment.adapter
                .getItemViewType(position) ? 1 : layoutManager.getSpanCount();
    }
}
