/*
 * Confirm handler: it closes its CommonConfirmDialog and then asks YJStubActivity07 to remove the
 * device whose code was passed as text when it was built.
 */
package com.cn21.yj.activity;

import android.view.View;

import com.cn21.yj.widget.CommonConfirmDialog;

class DismissAndRunClickListener implements View.OnClickListener {
    final YJStubActivity07 activity;
    final CommonConfirmDialog dialog;
    final String text;

    DismissAndRunClickListener(YJStubActivity07 activity, CommonConfirmDialog dialog, String text) {
        this.activity = activity;
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before removeDevice runs.
        dialog.dismiss();
        activity.removeDevice(text);
    }
}
