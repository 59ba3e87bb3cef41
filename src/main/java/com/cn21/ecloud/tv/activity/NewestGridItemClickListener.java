/*
 * Selection callback for the newest grid that highlights the selected item view.
 */
package com.cn21.ecloud.tv.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class NewestGridItemClickListener extends RecyclerItemClickListener {
    final NewestActivity activity;

    NewestGridItemClickListener(NewestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(RecyclerView parent, View view, int position, int subPosition) {
        // indexOfChild returns -1 for a view that is no longer a child of the list, so such views
        // are not highlighted.
        if (parent.indexOfChild(view) >= 0) {
            activity.highlightItem(view);
        }
    }
}
