package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.e_2;

class SettingListItemListener extends e_2
{
    final SettingFragment fragment;

    SettingListItemListener(SettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void a(RecyclerView recyclerView, View view, int position, int leftFlag) {
        // Animate only views that are direct children of the list. indexOfChild returns -1 for any
        // other view.
        if (recyclerView.indexOfChild(view) >= 0) {
            fragment.applyFocusAnimation(view);
        }
    }

}
