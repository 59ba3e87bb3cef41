/*
 * Dialog cancel handler for InputBandWidthInfoFragment: cancelling the dialog it is attached to,
 * for example with the back key, calls the fragment's cancelLoading and nothing else.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.DialogInterface;

class BandwidthCancelListener implements DialogInterface.OnCancelListener {
    final InputBandWidthInfoFragment fragment;

    BandwidthCancelListener(InputBandWidthInfoFragment inputBandWidthInfoFragment) {
        this.fragment = inputBandWidthInfoFragment;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.fragment.cancelLoading();
    }
}
