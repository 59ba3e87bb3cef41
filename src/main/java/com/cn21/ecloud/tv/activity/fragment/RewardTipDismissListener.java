/*
 * Attached to the sign-in rewards dialog; any dismissal shows the reward task view on the owning
 * task's fragment.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.DialogInterface;

class RewardTipDismissListener implements DialogInterface.OnDismissListener
{
    final RewardSignTask owner;

    RewardTipDismissListener(RewardSignTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.rewardFragment.showRewardTask();
    }

}
