/*
 * Cancelling the loading dialog opened by BandWidthTrialClickSecond reaches that click's activity
 * and calls cancelPendingRequest on it.
 */
package com.cn21.ecloud.tv.activity;

import android.content.DialogInterface;

class BandWidthTrialCancelSecond implements DialogInterface.OnCancelListener {
    BandWidthTrialCancelSecond(BandWidthTrialClickSecond owner) {
        this.owner = owner;
    }

    final BandWidthTrialClickSecond owner;

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.activity.cancelPendingRequest();
    }
}
