/*
 * On item selection records the selected view as the fragment's focused view, but only when it is
 * a direct child of the RecyclerView; any other view is skipped.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class MemoryCoverItemClickListener extends RecyclerItemClickListener {
    final MemoryCoverFragment fragment;

    MemoryCoverItemClickListener(MemoryCoverFragment memoryCoverFragment) {
        this.fragment = memoryCoverFragment;
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View view, int position, int id) {
        if (recyclerView.indexOfChild(view) >= 0) {
            this.fragment.setFocusedView(view);
        }
    }
}
