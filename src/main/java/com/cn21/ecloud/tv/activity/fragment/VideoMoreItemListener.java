/*
 * Selection listener for the video grid. It applies the fragment's focus effect only when the
 * selected view is a direct child of the grid; other views are ignored.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 条目选中监听 — 对选中项应用焦点效果
 */
class VideoMoreItemListener extends com.open.androidtvwidget.recycle.RecyclerItemClickListener {
    final PersonalVideoMoreFragment fragment;

    VideoMoreItemListener(PersonalVideoMoreFragment f) {
        this.fragment = f;
    }

    @Override
    public void onItemSelected(RecyclerView parent, View view, int position, int isLongClick) {
        // 确保 view 属于该 RecyclerView
        if (parent.indexOfChild(view) >= 0) {
            fragment.applyFocusEffect(view);
        }
    }
}
