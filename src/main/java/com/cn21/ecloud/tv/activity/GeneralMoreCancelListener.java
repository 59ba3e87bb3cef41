/*
 * Dialog cancel listener that calls cancel on GeneralMoreActivity's fileLoader whenever the dialog
 * is cancelled.
 */
package com.cn21.ecloud.tv.activity;

import android.content.DialogInterface;

class GeneralMoreCancelListener implements DialogInterface.OnCancelListener {
    final GeneralMoreActivity activity;

    GeneralMoreCancelListener(GeneralMoreActivity generalMoreActivity) {
        this.activity = generalMoreActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.fileLoader.cancel();
    }
}
