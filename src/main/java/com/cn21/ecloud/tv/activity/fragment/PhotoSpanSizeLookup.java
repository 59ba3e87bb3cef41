/*
 * Sets span sizes for PhotoFragment's grid by adapter view type: type 0 fills the row, and every
 * other type takes one column.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class PhotoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PhotoFragment photoFragment;
    final TvGridLayoutManager layoutManager;

    PhotoSpanSizeLookup(PhotoFragment photoFragment, TvGridLayoutManager layoutManager) {
        this.photoFragment = photoFragment;
        this.layoutManager = layoutManager;
    }

    /**
     * Example: with 5 columns, a type-0 item spans 5 and any other item spans 1.
     */
    @Override
    public int getSpanSize(int position) {
        // Date header items span the whole row
        return photoFragment.photoAdapter.getItemViewType(position) == 0 ? layoutManager
                .getSpanCount() : 1;
    }
}
