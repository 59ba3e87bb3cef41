package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.a_2;

class PersonalPhotoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final YtPersonalPhotoMoreFragment personalPhotoFragment;
    final a_2 layoutManager;

    PersonalPhotoSpanSizeLookup(YtPersonalPhotoMoreFragment fragment, a_2 layoutManager) {
        this.personalPhotoFragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position){
        // Here it is reversed: type 0 spans the whole row and every other type takes one cell.
        return personalPhotoFragment.adapter.getItemViewType(position) == 0 ? layoutManager.getSpanCount() : 1;
    }
}
