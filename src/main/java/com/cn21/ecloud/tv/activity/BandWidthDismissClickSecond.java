/*
 * Closes the ConfirmDialog given to the constructor when its view is clicked. The stored activity
 * reference plays no part in the click.
 */
package com.cn21.ecloud.tv.activity;

import android.view.View;

import com.cn21.ecloud.tv.dialog.ConfirmDialog;

class BandWidthDismissClickSecond implements View.OnClickListener {
    BandWidthDismissClickSecond(BindingBandWidthNewActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final BindingBandWidthNewActivity activity;

    final ConfirmDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
