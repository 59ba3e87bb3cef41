package com.cn21.ecloud.tv.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.e_2;

/**
 * Scales up a child only while it still belongs to the parent.
 */
class GeneralMoreChildClickListener extends e_2 {

    final GeneralMoreActivity activity;

    GeneralMoreChildClickListener(GeneralMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(RecyclerView parent, View childView, int position, int id) {
        // indexOfChild returns -1 for a view that has already been detached.
        if (parent.indexOfChild(childView) >= 0) {
            activity.scaleUpItem(childView);
        }
    }
}
