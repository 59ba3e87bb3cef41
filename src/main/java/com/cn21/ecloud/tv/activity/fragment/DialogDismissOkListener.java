/*
 * Click handler with the same effect as the other dismiss listener: it dismisses its ConfirmDialog
 * and does nothing more, so no fragment action follows the click.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.tv.dialog.ConfirmDialog;

class DialogDismissOkListener implements View.OnClickListener {
    final InputBandWidthInfoFragment fragment;
    final ConfirmDialog dialog;

    DialogDismissOkListener(InputBandWidthInfoFragment inputBandWidthInfoFragment, ConfirmDialog confirmDialog) {
        this.fragment = inputBandWidthInfoFragment;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
