package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

/**
 * Selection listener for the memory "more" grid that passes the selected item view itself to
 * setFocusedView, not a focused descendant. Views that are not direct children of the list give
 * index -1 and are skipped.
 */
class MemoryPhotoMoreItemSelectedListener extends RecyclerItemClickListener {

    final com.cn21.ecloud.tv.activity.fragment.MemoryPhotoMoreFragment photoMoreFragment;

    MemoryPhotoMoreItemSelectedListener(MemoryPhotoMoreFragment memoryPhotoMoreFragment) {
        photoMoreFragment = memoryPhotoMoreFragment;
    }

    @Override
    public void onItemSelected(RecyclerView parent, View view, int position, int id) {
        int index = parent.indexOfChild(view);
        if (index >= 0) {
            photoMoreFragment.setFocusedView(view);
        }

    }
}
