/*
 * Applies the fragment's focus animation to each grid item as it becomes selected.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class PhotoMoreItemClickListener extends RecyclerItemClickListener {

    final YtCityPhotoMoreFragment fragment;

    PhotoMoreItemClickListener(YtCityPhotoMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(RecyclerView parent, View view, int position, int id) {
        // Selections of views that are no longer children of this grid are ignored.
        if (parent.indexOfChild(view) < 0) {
            return;
        }

        fragment.applyFocusAnimation(view);
    }
}
