/*
 * Button click handler whose sole effect is dismissing the ConfirmDialog passed in at
 * construction.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.tv.dialog.ConfirmDialog;

class BandwidthDismissButtonClickListener implements View.OnClickListener {
	final InputBandWidthInfoFragment inputFragment;
	/**
	 * Dialog closed by onClick; the fragment field is only stored.
	 */
	final ConfirmDialog dialog;

	BandwidthDismissButtonClickListener(InputBandWidthInfoFragment fragment, ConfirmDialog dialog) {
		inputFragment = fragment;
		this.dialog = dialog;
	}

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
