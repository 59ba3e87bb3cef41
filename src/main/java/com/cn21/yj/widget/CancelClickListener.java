/*
 * Click handler for a CommonConfirmDialog's cancel button: it dismisses the dialog first, then
 * forwards the click to the caller's listener when one was given.
 */
package com.cn21.yj.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CommonConfirmDialog dialog;
    final View.OnClickListener clickListener;

    CancelClickListener(CommonConfirmDialog confirmDialog, View.OnClickListener listener) {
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
