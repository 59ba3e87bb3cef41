/*
 * Click handler that dismisses the ConfirmDialog given to its constructor, whichever view was
 * clicked.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.tv.dialog.ConfirmDialog;

class BandwidthDialogDismissListener implements View.OnClickListener {
    final BindingBandWidthNewActivity activity;
    final ConfirmDialog dialog;

    /**
     * Both references are stored as given, with no null check.
     */
    BandwidthDialogDismissListener(BindingBandWidthNewActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
