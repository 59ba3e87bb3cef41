/*
 * Cancel handler for the trial family loading dialog; it reaches the fragment through the click
 * listener that created it and calls cancelLoading.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.DialogInterface;

class TrialFamilyCancelListener2 implements DialogInterface.OnCancelListener {
    final TrialFamilyClickListener trialClickListener;

    TrialFamilyCancelListener2(TrialFamilyClickListener trialFamilyClickListener) {
        this.trialClickListener = trialFamilyClickListener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.trialClickListener.fragment.cancelLoading();
    }
}
