/*
 * Reports a selected item to the YtCityCover fragment through setFocusedView, but only while it is
 * still a child of the RecyclerView; indexOfChild returns -1 otherwise.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.androidtvwidget.recycle.RecyclerItemClickListener;

class YtCityCoverItemSelectedListener extends RecyclerItemClickListener {
	final YtCityCoverFragment coverFragment;

    YtCityCoverItemSelectedListener(YtCityCoverFragment fragment) {
		this.coverFragment = fragment;
	}

    @Override
	public void onItemSelected(RecyclerView parent, View itemView, int position, int id) {
		int index = parent.indexOfChild(itemView);

		if (index >= 0) {
			coverFragment.setFocusedView(itemView);
		}
	}
}
