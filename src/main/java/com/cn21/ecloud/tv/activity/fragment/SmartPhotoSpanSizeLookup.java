/*
 * Gives the smart photo grid its span sizes from the view type that the fragment's photo adapter
 * reports for each position.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class SmartPhotoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final TvGridLayoutManager layoutManager;
    final SmartPhotoFragment smartPhotoFragment;

    SmartPhotoSpanSizeLookup(SmartPhotoFragment smartPhotoFragment, TvGridLayoutManager tvGridLayoutManager) {
        this.smartPhotoFragment = smartPhotoFragment;
        layoutManager = tvGridLayoutManager;
    }

    // Items of any view type other than 1 span the whole row.
    @Override
    public int getSpanSize(int position) {
        // With a span count of 5, a type-1 item takes one cell and any other item takes all five.
        return 1 != smartPhotoFragment.photoAdapter.getItemViewType(position) ? layoutManager.getSpanCount() : 1;
    }
}
