/*
 * On focus loss, scales the focused view back to full size over 150 ms and, when the paired view
 * is a TextView, switches it to middle ellipsizing and clears its selected state; gaining focus
 * does nothing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

class AppStoreFocusListener2 implements View.OnFocusChangeListener {
	
	final AppStoreFragment storeFragment;
	final View targetView;
	
	AppStoreFocusListener2(AppStoreFragment storeFragment,
			View view) {
		this.storeFragment = storeFragment;
		this.targetView = view;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			if (targetView != null 
					&& targetView instanceof TextView) {
				((TextView) targetView).setEllipsize(TextUtils.TruncateAt.MIDDLE);
				targetView.setSelected(false);
			}
			// Running animations are cancelled first so the scale-back starts from the current
			// state.
			v.clearAnimation();
			v.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
		}
	}

}
