/*
 * Click handler that only dismisses the ConfirmDialog it was built with, whichever view was
 * clicked.
 */
package com.cn21.ecloud.tv.business;

import android.view.View;

import com.cn21.ecloud.tv.dialog.ConfirmDialog;

final class DismissClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    DismissClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }

}
