/*
 * On both focus gain and loss, writes this cell's global image index into the adapter's
 * focusedPosition, clears focusPending, and then forwards the event to the adapter's focus
 * listener.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class ImgsFocusListener implements View.OnFocusChangeListener {
	final PhotoDateAdapter.ImgsRenderer renderer;
	final int position;
	
	ImgsFocusListener(PhotoDateAdapter.ImgsRenderer renderer, int position) {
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
