/*
 * On item selection in PhotoScreenFragment's grid, this records the focused descendant through
 * setFocusView and normally brings the item to the front.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class PhotoScreenItemSelectListener extends RecyclerItemClickListener {
    final PhotoScreenFragment photoScreenFragment;

    PhotoScreenItemSelectListener(PhotoScreenFragment photoScreenFragment) {
        this.photoScreenFragment = photoScreenFragment;
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View view, int position, int id) {
        // indexOfChild gives -1 for a view that is not a current child of this RecyclerView, so
        // stale callbacks are dropped.
        if (recyclerView.indexOfChild(view) < 0) {
            return;
        }
        if (view != null) {
            View focusView = view.findFocus();
            if (focusView != null) {
                // needRefresh acts as a one-shot flag. The first selection after it is set skips
                // bringToFront and clears the flag, and later selections bring the item forward
                // again.
                if (!photoScreenFragment.needRefresh) {
                    view.bringToFront();
                } else {
                    photoScreenFragment.needRefresh = false;
                }
                photoScreenFragment.setFocusView(focusView);
            }
        }
    }
}
