package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.GridLayoutManager;

import com.open.androidtvwidget.recycle.a_2;

class PersonCoverSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final YtPersonCoverFragment personCoverFragment;
    final a_2 layoutManager;

    PersonCoverSpanSizeLookup(YtPersonCoverFragment fragment, a_2 layoutManager) {
        this.personCoverFragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // Only view type 1 takes one cell; any other type fills the whole row, so with 4 spans it
        // takes all 4.
        return 1 != personCoverFragment.coverAdapter.getItemViewType(position) ? layoutManager.getSpanCount() : 1;
    }
}
