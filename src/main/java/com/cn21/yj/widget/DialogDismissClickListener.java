/*
 * Click handler for a ConfirmDialog: it dismisses the dialog and then, if a listener was supplied,
 * forwards the same click to it.
 */
package com.cn21.yj.widget;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final ConfirmDialog dialog;
    final View.OnClickListener clickListener;

    DialogDismissClickListener(ConfirmDialog confirmDialog, View.OnClickListener listener) {
        this.dialog = confirmDialog;
        this.clickListener = listener;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
