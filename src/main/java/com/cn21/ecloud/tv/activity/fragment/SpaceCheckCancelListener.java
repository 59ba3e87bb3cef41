/*
 * Cancel handler for the failed-expansion dialog: cancelling it, for example with the back key,
 * postpones the expansion tip just like the next-time button.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.DialogInterface;

import com.cn21.ecloud.tv.business.ExpansionHelper;

class SpaceCheckCancelListener implements DialogInterface.OnCancelListener
{

    final RewardSpaceCheckCallback owner;

    SpaceCheckCancelListener(RewardSpaceCheckCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ExpansionHelper.postponeExpansionTip();
    }

}
