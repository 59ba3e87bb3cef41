/*
 * Follows focus as the user moves through the photo grid and hands the focused inner view to
 * fragment.setFocusedView.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class PhotoItemClickListener extends RecyclerItemClickListener {

    final YtCityPhotoFragment fragment;

    PhotoItemClickListener(YtCityPhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(RecyclerView parent, View view, int position, int id) {
        // The view must still be a child of this grid and hold a focused descendant before
        // anything changes.
        if (parent.indexOfChild(view) < 0 || view == null) {
            return;
        }
        final View previousChild = view.findFocus();
        if (null == previousChild) {
            return;
        }

        // While a refresh is pending, the view is not brought to the front, and this first
        // selection clears the flag.
        if (!fragment.refreshPending) {
            view.bringToFront();
        } else {
            fragment.refreshPending = false;
        }
        fragment.setFocusedView(previousChild);
    }
}
