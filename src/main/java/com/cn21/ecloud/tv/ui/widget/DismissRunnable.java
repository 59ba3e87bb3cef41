/*
 * Removes a popup's content view from its parent view, then calls the popup's dismiss listener if
 * one is set.
 */
package com.cn21.ecloud.tv.ui.widget;

import android.view.ViewGroup;

class DismissRunnable implements Runnable {
	final DismissCallback	callback;

	DismissRunnable(DismissCallback dismissCallback) {
		callback = dismissCallback;
	}

	@Override
	public void run() {
		((ViewGroup) callback.popup.parentView).removeView(callback.popup.contentView);
		if (callback.popup.dismissListener != null) {
			callback.popup.dismissListener.onDismiss();
		}
	}
}
