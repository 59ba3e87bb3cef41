package com.cn21.ecloud.tv.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.e_2;

class NewestGridItemClickListener extends e_2 {
    final NewestActivity activity;

    NewestGridItemClickListener(NewestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(RecyclerView parent, View view, int position, int subPosition) {
        // Highlights only while the view is still a direct child of the parent. Otherwise nothing
        // happens.
        if (parent.indexOfChild(view) >= 0) {
            activity.highlightItem(view);
        }
    }
}
