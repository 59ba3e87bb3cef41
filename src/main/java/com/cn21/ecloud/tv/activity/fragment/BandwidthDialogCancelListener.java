/*
 * Dialog cancel handler that routes any cancellation of its dialog to
 * InputBandWidthInfoFragment.cancelLoading; the DialogInterface argument is ignored, so one
 * instance can serve several dialogs.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.DialogInterface;

class BandwidthDialogCancelListener implements DialogInterface.OnCancelListener {
    final InputBandWidthInfoFragment fragment;

    BandwidthDialogCancelListener(InputBandWidthInfoFragment inputBandWidthInfoFragment) {
        this.fragment = inputBandWidthInfoFragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.fragment.cancelLoading();
    }
}
