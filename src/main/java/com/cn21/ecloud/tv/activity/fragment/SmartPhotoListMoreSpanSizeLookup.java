/*
 * Gives the more-photos grid its span sizes by asking the fragment's adapter for each position's
 * view type.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class SmartPhotoListMoreSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final TvGridLayoutManager layoutManager;
    final SmartPhotoListMoreFragment smartPhotoListMoreFragment;

    SmartPhotoListMoreSpanSizeLookup(SmartPhotoListMoreFragment smartPhotoListMoreFragment, TvGridLayoutManager tvGridLayoutManager) {
        this.smartPhotoListMoreFragment = smartPhotoListMoreFragment;
        layoutManager = tvGridLayoutManager;
    }

    // Items of any view type other than 1 span the whole row.
    @Override
    public int getSpanSize(int position) {
        // With a span count of 4, a type-1 item takes 1 of the 4 cells and any other item takes
        // all 4, so it starts a row of its own.
        return 1 != smartPhotoListMoreFragment.adapter.getItemViewType(position) ? layoutManager.getSpanCount() : 1;
    }
}
