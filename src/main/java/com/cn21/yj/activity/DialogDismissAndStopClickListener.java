/*
 * Button handler for a grid-screen confirm dialog that dismisses the dialog and then calls
 * removeSelectedDevice on the activity, in that order.
 */
package com.cn21.yj.activity;

import android.view.View;

import com.cn21.yj.widget.CommonConfirmDialog;

class DialogDismissAndStopClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.removeSelectedDevice();
    }

    final YJStubActivity05 activity;
    final CommonConfirmDialog dialog;
    DialogDismissAndStopClickListener(YJStubActivity05 activity, CommonConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
