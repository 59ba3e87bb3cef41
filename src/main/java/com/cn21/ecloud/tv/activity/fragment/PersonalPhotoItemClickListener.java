/*
 * On item selection in the personal photo grid, it asks the fragment to highlight the selected
 * view. It does this only while the view is a direct child of the grid, since indexOfChild gives
 * -1 for views that are not.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class PersonalPhotoItemClickListener extends RecyclerItemClickListener {

    final YtPersonalPhotoMoreFragment personalPhotoFragment;

    PersonalPhotoItemClickListener(YtPersonalPhotoMoreFragment fragment) {
        this.personalPhotoFragment = fragment;
    }

    @Override
    public void onItemSelected(RecyclerView parent, View view, int position, int id) {
        if (parent.indexOfChild(view) >= 0) {
            personalPhotoFragment.highlightItem(view);
        }
    }
}
