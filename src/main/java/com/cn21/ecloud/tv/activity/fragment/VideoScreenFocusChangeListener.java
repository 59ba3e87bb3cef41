/*
 * Toggles the fragment's refreshText between VISIBLE and GONE with focus; GONE rather than
 * INVISIBLE also frees its layout space while unfocused.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

/**
 * 获得焦点时显示提示文字，失去焦点时隐藏
 */
class VideoScreenFocusChangeListener implements View.OnFocusChangeListener {
	final VideoScreenFragment screenFragment;


	VideoScreenFocusChangeListener(VideoScreenFragment fragment) {
		this.screenFragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			screenFragment.refreshText.setVisibility(View.VISIBLE);
		} else {
			screenFragment.refreshText.setVisibility(View.GONE);
		}
	}
}
