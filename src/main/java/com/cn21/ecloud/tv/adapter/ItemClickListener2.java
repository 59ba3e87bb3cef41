/*
 * Forwards a click on one thumbnail slot to the adapter's item click listener, passing the page
 * index and data index captured when the page was built.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;
import android.view.ViewGroup;

class ItemClickListener2 implements View.OnClickListener {
	final VideoPagerAdapter adapter;
	final ViewGroup parent;
	final ViewGroup itemView;
	final int position;
	final int itemPosition;

	ItemClickListener2(VideoPagerAdapter adapter, ViewGroup parent, ViewGroup itemView, int position, int itemPosition) {
		this.adapter = adapter;
		this.parent = parent;
		this.itemView = itemView;
		this.position = position;
		this.itemPosition = itemPosition;
	}

	@Override
	public void onClick(View view) {
		// The listener is read at click time, so one set after the page was built still gets
		// clicks; with none set the click is ignored.
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClicked(parent, itemView, view, position, itemPosition);
		}
	}
}
