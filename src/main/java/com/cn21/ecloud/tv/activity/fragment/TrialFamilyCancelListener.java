/*
 * When the trial-family loading dialog is cancelled, asks the input fragment to cancel loading,
 * reached through the click listener that opened it.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.DialogInterface;

class TrialFamilyCancelListener implements DialogInterface.OnCancelListener {
	final TrialFamilyCreateClickListener listener;

	TrialFamilyCancelListener(TrialFamilyCreateClickListener listener) {
		this.listener = listener;
	}

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.inputFragment.cancelLoading();
    }
}
