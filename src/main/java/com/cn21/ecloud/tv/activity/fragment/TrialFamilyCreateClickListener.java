/*
 * Confirms trial family creation: closes the dialog, starts the creation request and shows a
 * cancellable loading message.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.tv.dialog.ConfirmDialog;

class TrialFamilyCreateClickListener implements View.OnClickListener {
	final InputBandWidthInfoFragment inputFragment;
	final ConfirmDialog dialog;

	TrialFamilyCreateClickListener(InputBandWidthInfoFragment fragment, ConfirmDialog dialog) {
		inputFragment = fragment;
		this.dialog = dialog;
	}

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The new task goes into cancelableTask; a later cancel of the loading dialog reaches
        // cancelLoading through TrialFamilyCancelListener.
        inputFragment.cancelableTask = inputFragment.broadbandBusiness.createFamily();
        inputFragment.showLoading("正在为您创建试用版家庭", new TrialFamilyCancelListener(this));
    }
}
