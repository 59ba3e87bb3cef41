/*
 * Sets the cell widths of the photo grid: items of view type 1 take one column, and every other
 * view type spans the full row.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class YtCityPhotoMoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final YtCityPhotoMoreFragment cityPhotoFragment;
    final TvGridLayoutManager layoutManager;

    YtCityPhotoMoreSpanSizeLookup(YtCityPhotoMoreFragment fragment, TvGridLayoutManager layoutManager) {
        this.cityPhotoFragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // With 4 spans, a type 1 item takes 1 of them and any other type takes all 4.
        return 1 != cityPhotoFragment.photoAdapter.getItemViewType(position) ? layoutManager.getSpanCount() : 1;
    }
}
