/*
 * Click handler that only dismisses the CommonConfirmDialog passed in when it was built. It does
 * nothing else to the activity.
 */
package com.cn21.yj.activity;

import android.view.View;

import com.cn21.yj.widget.CommonConfirmDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final YJStubActivity07 activity;
    final CommonConfirmDialog dialog;

    DismissDialogClickListener(YJStubActivity07 activity, CommonConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
