/*
 * For a capped row's image cell, stores the cell's global image index as the adapter's
 * focusedPosition and clears focusPending, on gain and loss alike, and then forwards the event.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class ManyImgsFocusListener implements View.OnFocusChangeListener {
	final PhotoDateAdapter.ManyImgsRenderer renderer;
	final int position;
	
	ManyImgsFocusListener(PhotoDateAdapter.ManyImgsRenderer renderer, int position) {
		this.renderer = renderer;
		this.position = position;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		renderer.adapter.focusedPosition = position;
		renderer.adapter.focusPending = false;
		renderer.adapter.focusListener.onFocusChange(v, hasFocus);
	}
}
