/*
 * Sets span sizes for the personal photo grid. An item of view type 0 fills a whole row with the
 * layout manager's full span count, and all other types take one column. It keys on type 0, while
 * the cloud file and person cover lookups key on type 1.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.TvGridLayoutManager;

class PersonalPhotoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final YtPersonalPhotoMoreFragment personalPhotoFragment;
    final TvGridLayoutManager layoutManager;

    PersonalPhotoSpanSizeLookup(YtPersonalPhotoMoreFragment fragment, TvGridLayoutManager layoutManager) {
        this.personalPhotoFragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position){
        return personalPhotoFragment.adapter.getItemViewType(position) == 0 ? layoutManager.getSpanCount() : 1;
    }
}
