/*
 * Passes selection events from the video grid to the fragment's applyFocusScale.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class PoPVideoItemClickListener extends RecyclerItemClickListener {
    final PoPVideoListFragment fragment;

    PoPVideoItemClickListener(PoPVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View view, int position, int rowPosition) {
        // indexOfChild returns -1 for a view that is not currently a child of the RecyclerView, so
        // such views are skipped.
        if (recyclerView.indexOfChild(view) >= 0) {
            fragment.applyFocusScale(view);
        }
    }
}
