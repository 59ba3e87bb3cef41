/*
 * When a grid item is selected, this listener raises that item above its siblings and hands its
 * focused descendant to the fragment's focusItem.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class AppStoreFocusListener extends RecyclerItemClickListener {
    final AppStoreFragment fragment;

    AppStoreFocusListener(AppStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View view, int position, int id) {
        int viewPosition = recyclerView.indexOfChild(view);
        // A view that is not a child of the RecyclerView gives index -1 and is ignored, and so
        // does one with no focused descendant.
        if (viewPosition >= 0 && view != null) {
            View foucsView = view.findFocus();
            if (foucsView != null) {
                view.bringToFront();
                fragment.focusItem(foucsView);
            }
        }
    }
}
