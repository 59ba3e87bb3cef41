/*
 * Selection listener for the photo "more" grid. The selected view goes to the fragment's
 * selectItem only when it is a direct child of the grid. In the fifth column, the view's
 * right-focus target becomes itself.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 条目选中监听：放大选中项，最右一列的向右焦点指向自身
 */
class PhotoMoreItemListener extends com.open.androidtvwidget.recycle.RecyclerItemClickListener {
    final PersonalPhotoMoreFragment fragment;

    PhotoMoreItemListener(PersonalPhotoMoreFragment f) { this.fragment = f; }

    @Override
    public void onItemSelected(RecyclerView parent, View view, int position, int isLongClick) {
        // 确保 view 属于该 RecyclerView
        if (parent.indexOfChild(view) >= 0) {
            fragment.selectItem(view);
        }
        // position % 5 == 4 matches positions 4, 9, 14 and so on, so pressing right on those items
        // keeps focus where it is.
        if (position % 5 == 4) {
            // 最右侧item，nextRight设置成自己
            view.setNextFocusRightId(view.getId());
        }
    }
}
