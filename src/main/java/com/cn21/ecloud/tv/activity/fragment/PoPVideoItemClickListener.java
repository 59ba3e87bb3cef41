package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.e_2;

class PoPVideoItemClickListener extends e_2 {
    final PoPVideoListFragment fragment;

    PoPVideoItemClickListener(PoPVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(RecyclerView recyclerView, View view, int position, int rowPosition) {
        // Scales the view only while it is still a direct child; indexOfChild returns -1
        // otherwise.
        if (recyclerView.indexOfChild(view) >= 0) {
            fragment.applyFocusScale(view);
        }
    }
}
