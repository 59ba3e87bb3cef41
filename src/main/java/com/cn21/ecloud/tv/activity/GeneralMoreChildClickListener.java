/*
 * Grows a grid row in the general-more list when remote-control selection lands on it, by handing
 * the row to the activity's scaleUpItem.
 */
package com.cn21.ecloud.tv.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class GeneralMoreChildClickListener extends RecyclerItemClickListener {

    final GeneralMoreActivity activity;

    GeneralMoreChildClickListener(GeneralMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(RecyclerView parent, View childView, int position, int id) {
        // indexOfChild returns −1 for a view that is not currently attached to this RecyclerView,
        // so only rows on screen get enlarged.
        if (parent.indexOfChild(childView) >= 0) {
            activity.scaleUpItem(childView);
        }
    }
}
