/*
 * Clears a view's selected state whenever it gains focus; losing focus changes nothing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

class FocusDeselectListener implements View.OnFocusChangeListener {
	final InputBandWidthInfoFragment inputFragment;

	FocusDeselectListener(InputBandWidthInfoFragment fragment) {
		inputFragment = fragment;
	}

	@Override
    public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			v.setSelected(false);
		}
	}
};
