/*
 * Cancelling the loading dialog opened by BandWidthTrialClick reaches that click's activity and
 * calls cancelPendingRequest on it.
 */
package com.cn21.ecloud.tv.activity;

import android.content.DialogInterface;

class BandWidthTrialCancel implements DialogInterface.OnCancelListener {
    BandWidthTrialCancel(BandWidthTrialClick owner) {
        this.owner = owner;
    }

    final BandWidthTrialClick owner;

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.activity.cancelPendingRequest();
    }
}
