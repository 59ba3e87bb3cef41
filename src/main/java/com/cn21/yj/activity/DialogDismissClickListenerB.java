/*
 * Second dismiss-only handler for a grid-screen dialog button; clicking it closes the stored
 * dialog, and the activity field is not used.
 */
package com.cn21.yj.activity;

import android.view.View;

import com.cn21.yj.widget.CommonConfirmDialog;

class DialogDismissClickListenerB implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    final YJStubActivity05 activity;
    final CommonConfirmDialog dialog;
    DialogDismissClickListenerB(YJStubActivity05 activity, CommonConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
