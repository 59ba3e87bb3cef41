/*
 * Closes the confirm dialog, starts createFamily and shows a cancellable loading dialog whose
 * cancel goes through BandWidthTrialCancelSecond.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.tv.dialog.ConfirmDialog;

class BandWidthTrialClickSecond implements View.OnClickListener {
    BandWidthTrialClickSecond(BindingBandWidthNewActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final BindingBandWidthNewActivity activity;

    final ConfirmDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The request is stored before the loading dialog appears, so a cancel from that dialog
        // can always find it in pendingRequest.
        activity.pendingRequest = activity.bindingBusiness.createFamily();
        activity.showLoadingWithCancel("正在为您创建试用版家庭", new BandWidthTrialCancelSecond(this));
    }
}
