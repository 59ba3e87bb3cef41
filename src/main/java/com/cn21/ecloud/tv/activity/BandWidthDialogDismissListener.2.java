/*
 * Click handler that closes the one ConfirmDialog it was built with; it keeps the activity
 * reference, but a click only calls dismiss on that dialog.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.tv.dialog.ConfirmDialog;

class BandWidthDialogDismissListener implements View.OnClickListener {
    final BindingBandWidthNewActivity activity;
    final ConfirmDialog confirmDialog;

    BandWidthDialogDismissListener(BindingBandWidthNewActivity bindingBandWidthNewActivity, ConfirmDialog confirmDialog) {
        this.activity = bindingBandWidthNewActivity;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        this.confirmDialog.dismiss();
    }
}
