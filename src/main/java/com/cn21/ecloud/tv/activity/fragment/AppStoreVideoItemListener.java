/*
 * Reports the selected list item view back to the owning fragment.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class AppStoreVideoItemListener extends RecyclerItemClickListener {

    final AppStoreVideoListMoreFragment appStoreFragment;

    AppStoreVideoItemListener(AppStoreVideoListMoreFragment appStoreFragment) {
        this.appStoreFragment = appStoreFragment;
    }

    @Override
    public void onItemSelected(RecyclerView parent, View view, int position, int id) {
        // Views that are not direct children of the list, such as detached ones, are not passed
        // on.
        if (parent.indexOfChild(view) >= 0) {
            this.appStoreFragment.setFocusedView(view);
        }
    }
}
