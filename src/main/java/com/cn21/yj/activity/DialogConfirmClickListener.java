/*
 * Confirm-button handler for a grid-screen dialog: it closes the dialog first, then calls
 * replaceDevice and hideMenu on the activity, in that order.
 */
package com.cn21.yj.activity;

import android.view.View;

import com.cn21.yj.widget.CommonConfirmDialog;

class DialogConfirmClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.replaceDevice();
        activity.hideMenu();
    }

    final YJStubActivity05 activity;
    final CommonConfirmDialog dialog;
    DialogConfirmClickListener(YJStubActivity05 activity, CommonConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
