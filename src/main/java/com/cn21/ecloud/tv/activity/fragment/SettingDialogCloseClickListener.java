/*
 * Closes the given confirm dialog when the view it is attached to is clicked; the fragment is only
 * stored alongside the dialog.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.tv.dialog.ConfirmDialog;

class SettingDialogCloseClickListener implements View.OnClickListener {
    final SettingFragment fragment;
    final ConfirmDialog dialog;
    SettingDialogCloseClickListener(SettingFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
