/*
 * Highlights the selected item of the more-photos list through the fragment.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class SmartPhotoListMoreItemSelectedListener extends RecyclerItemClickListener {
    final SmartPhotoListMoreFragment smartPhotoListMoreFragment;

    SmartPhotoListMoreItemSelectedListener(SmartPhotoListMoreFragment smartPhotoListMoreFragment) {
        this.smartPhotoListMoreFragment = smartPhotoListMoreFragment;
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View itemView, int position, int id) {
        // Skips item views that the list no longer holds as children, so only a view still
        // attached is highlighted.
        if (recyclerView.indexOfChild(itemView) >= 0) {
            smartPhotoListMoreFragment.highlightItem(itemView);
        }
    }
}
