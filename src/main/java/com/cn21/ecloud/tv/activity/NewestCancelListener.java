/*
 * Dialog cancel callback that stops NewestActivity's loader when the dialog is cancelled.
 */
package com.cn21.ecloud.tv.activity;

import android.content.DialogInterface;

class NewestCancelListener implements DialogInterface.OnCancelListener {
    final NewestActivity activity;

    NewestCancelListener(NewestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.loader.cancel();
    }
}
