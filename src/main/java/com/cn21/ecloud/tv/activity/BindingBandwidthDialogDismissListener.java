/*
 * Click handler that only dismisses the confirm dialog it was built with, so any button wired to
 * it closes that dialog and takes no further action.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.tv.dialog.ConfirmDialog;

class BindingBandwidthDialogDismissListener implements View.OnClickListener {
    final BindingBandWidthNewActivity bindingBandwidthActivity;
    final ConfirmDialog dialog;

    BindingBandwidthDialogDismissListener(BindingBandWidthNewActivity bindingBandwidthActivity, ConfirmDialog dialog) {
        this.bindingBandwidthActivity = bindingBandwidthActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
