/*
 * Confirms creating a trial family: closes the confirm dialog, starts creation and keeps the
 * returned task on the fragment, then shows a loading dialog whose cancellation calls
 * cancelLoading.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.tv.dialog.ConfirmDialog;

class TrialFamilyClickListener implements View.OnClickListener {
    final InputBandWidthInfoFragment fragment;
    final ConfirmDialog dialog;

    TrialFamilyClickListener(InputBandWidthInfoFragment inputBandWidthInfoFragment, ConfirmDialog confirmDialog) {
        this.fragment = inputBandWidthInfoFragment;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        this.fragment.cancelableTask = this.fragment.broadbandBusiness.createFamily();
        this.fragment.showLoading("正在为您创建试用版家庭", new TrialFamilyCancelListener2(this));
    }
}
