/*
 * Forwards focus gain and loss on one thumbnail slot to the adapter's item selected listener, with
 * the page index and data index fixed when the page was built.
 */
package com.cn21.ecloud.tv.adapter;

import android.view.View;
import android.view.ViewGroup;

class ItemFocusListener implements View.OnFocusChangeListener {
	final VideoPagerAdapter adapter;
	final ViewGroup parent;
	final ViewGroup itemView;
	final int position;
	final int itemPosition;

	ItemFocusListener(VideoPagerAdapter adapter, ViewGroup parent, ViewGroup itemView, int position, int itemPosition) {
		this.adapter = adapter;
		this.parent = parent;
		this.itemView = itemView;
		this.position = position;
		this.itemPosition = itemPosition;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Read at event time, so a later setOnItemSelectedListener call takes effect on existing
		// pages; with no listener the event is dropped.
		if (adapter.itemSelectedListener != null) {
			adapter.itemSelectedListener.onItemSelected(parent, itemView, view, position, itemPosition, hasFocus);
		}
	}
}
