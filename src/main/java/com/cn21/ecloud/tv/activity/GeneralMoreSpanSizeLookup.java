/*
 * Sets how many grid columns each general-more adapter position occupies, so section headers get
 * their own row between file cells.
 */
package com.cn21.ecloud.tv.activity;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class GeneralMoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final GeneralMoreActivity activity;
    final TvGridLayoutManager layoutManager;

    GeneralMoreSpanSizeLookup(GeneralMoreActivity activity, TvGridLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // 区头占一整行
        if (0 == activity.fileAdapter.getItemViewType(position)) {
            // With a span count of 4, a header (view type 0) takes all 4 cells, which forces the
            // next file onto a fresh row. Every other type takes one cell.
            return layoutManager.getSpanCount();
        }
        // 数据占一个位置.
        return 1;
    }
}
