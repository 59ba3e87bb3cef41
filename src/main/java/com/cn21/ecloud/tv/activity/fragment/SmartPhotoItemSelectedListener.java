/*
 * Reacts to a selection in the smart photo grid by raising the selected item above its neighbours
 * and passing its focused descendant to the fragment as the new root view.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class SmartPhotoItemSelectedListener extends RecyclerItemClickListener {
    final SmartPhotoFragment smartPhotoFragment;

    SmartPhotoItemSelectedListener(SmartPhotoFragment smartPhotoFragment) {
        this.smartPhotoFragment = smartPhotoFragment;
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View itemView, int position, int id) {
        View focusedView;
        // Acts only when the item is still a child of the list and holds focus; setRootView gets
        // the focused descendant, not the item itself.
        if (recyclerView.indexOfChild(itemView) >= 0 && itemView != null && (focusedView = itemView.findFocus()) != null) {
            // forceRefresh is a one-shot flag: it suppresses a single bringToFront and is then
            // reset.
            if (!smartPhotoFragment.forceRefresh) {
                itemView.bringToFront();
            } else {
                smartPhotoFragment.forceRefresh = false;
            }
            smartPhotoFragment.setRootView(focusedView);
        }
    }
}
