/*
 * Cancelling the dialog this listener is attached to calls the activity's cancelPendingRequest,
 * which acts on the request stored in pendingRequest.
 */
package com.cn21.ecloud.tv.activity;

import android.content.DialogInterface;

class BandWidthCancelListener implements DialogInterface.OnCancelListener {
    BandWidthCancelListener(BindingBandWidthNewActivity activity) {
        this.activity = activity;
    }

    final BindingBandWidthNewActivity activity;

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelPendingRequest();
    }
}
