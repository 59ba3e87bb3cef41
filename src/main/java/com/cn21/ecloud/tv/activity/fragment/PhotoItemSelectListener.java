/*
 * When an item in PhotoFragment's grid is selected, this raises the item above its siblings and
 * passes the item's focused descendant to focusItem.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class PhotoItemSelectListener extends RecyclerItemClickListener {
    final PhotoFragment photoFragment;

    PhotoItemSelectListener(PhotoFragment fragment) {
        photoFragment = fragment;
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View view, int position, int id) {
        // indexOfChild returns -1 for a view that is not a current child of this RecyclerView, so
        // such callbacks are ignored.
        if (recyclerView.indexOfChild(view) < 0) {
            return;
        }
        if (view != null) {
            // Nothing happens unless focus is inside the selected item, because findFocus returns
            // null otherwise.
            View focusView = view.findFocus();
            if (focusView != null) {
                view.bringToFront();
                photoFragment.focusItem(focusView);
            }
        }
    }
}
