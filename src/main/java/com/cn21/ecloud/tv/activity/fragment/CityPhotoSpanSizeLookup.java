package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

/**
 * {@link GridLayoutManager.SpanSizeLookup} that gives items of view type 1 a single span
 * and lets every other item fill the whole row.
 */
class CityPhotoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final YtCityPhotoFragment fragment;
    final TvGridLayoutManager layoutManager;

    CityPhotoSpanSizeLookup(YtCityPhotoFragment fragment, TvGridLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // The adapter is read from the fragment on each call, so a replaced adapter is used
        // without replacing this lookup.
        final int type = fragment.adapter.getItemViewType(position);
        if (1 != type) {
            // Every view type other than 1 takes the full span count, giving a whole row.
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
