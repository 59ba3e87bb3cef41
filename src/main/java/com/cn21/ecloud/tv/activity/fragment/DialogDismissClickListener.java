/*
 * Click handler that closes the ConfirmDialog given at construction and takes no other action, so
 * the button it is attached to only dismisses that dialog.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.tv.dialog.ConfirmDialog;

class DialogDismissClickListener implements View.OnClickListener {
    final InputBandWidthInfoFragment fragment;
    final ConfirmDialog dialog;

    DialogDismissClickListener(InputBandWidthInfoFragment inputBandWidthInfoFragment, ConfirmDialog confirmDialog) {
        this.fragment = inputBandWidthInfoFragment;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
