/*
 * Passes the focused view inside a selected grid item to the video screen fragment's setFocusView.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class VideoScreenItemSelectedListener extends RecyclerItemClickListener
{
	final VideoScreenFragment screenFragment;

    VideoScreenItemSelectedListener(VideoScreenFragment fragment) {
		this.screenFragment = fragment;
	}

	@Override
	public void onItemSelected(RecyclerView parent, View itemView, int position, int id)
	{
		// Only current children of the RecyclerView are handled; indexOfChild gives -1 for any
		// other view.
		int index = parent.indexOfChild(itemView);
		if (index >= 0 && itemView != null) {
			View focusView = itemView.findFocus();
			if (focusView != null) {
				// needRefresh is one-shot: while it is set, one selection skips bringToFront and
				// clears the flag.
				if (!screenFragment.needRefresh) {
					itemView.bringToFront();
				} else {
					screenFragment.needRefresh = false;
				}
				screenFragment.setFocusView(focusView);
			}
		}
    }
}
