/*
 * On item selection, brings the selected child to the front and tells the video fragment which
 * view inside it holds focus.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class VideoItemSelectedListener extends RecyclerItemClickListener {
    final VideoFragment videoFragment;

    VideoItemSelectedListener(VideoFragment videoFragment) {
        this.videoFragment = videoFragment;
    }

    @Override
    public void onItemSelected(RecyclerView parent, View view, int position, int id) {
        if (parent.indexOfChild(view) >= 0) {
            if (view != null) {
                View focusView = view.findFocus();
                // Nothing happens unless some descendant of the item has focus; bringing the item
                // to the front draws it above its neighbours.
                if (focusView != null) {
                    view.bringToFront();
                    videoFragment.focusItem(focusView);
                }
            }

        }
    }
}
