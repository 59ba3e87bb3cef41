package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

/**
 * Selection listener that records which view holds focus inside the selected grid item of the
 * memory photo list. The first selection after a load only clears the fragment's firstLoad flag.
 * Each later selection also brings the item to the front, so it draws over its neighbours.
 */
class MemoryPhotoItemSelectedListener extends RecyclerItemClickListener {

    final com.cn21.ecloud.tv.activity.fragment.MemoryPhotoFragment photoFragment;

    MemoryPhotoItemSelectedListener(MemoryPhotoFragment memoryPhotoFragment) {
        photoFragment = memoryPhotoFragment;
    }

    @Override
    public void onItemSelected(RecyclerView parent, View view, int position, int id) {
        int index = parent.indexOfChild(view);
        // indexOfChild returns -1 for views that are not direct children of the list, and those
        // are ignored.
        if (index >= 0) {
            View focusedView = null;
            if (view != null) {
                focusedView = view.findFocus();
                // Nothing is recorded when the selected item has no focused descendant.
                if (focusedView != null) {
                    if (photoFragment.firstLoad) {
                        photoFragment.firstLoad = false;
                    } else {
                        view.bringToFront();
                    }
                    photoFragment.setFocusedView(focusedView);
                }
            }
        }
    }
}
