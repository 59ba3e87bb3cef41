/*
 * Handles the retry button of the failed-expansion dialog: it closes the dialog, then asks the
 * reward fragment, reached through the owner callback, to claim the reward again.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.view.View;

import com.cn21.ecloud.tv.ui.widget.ExpandSpaceDialog;

class RetryClickListener implements View.OnClickListener
{

    final RewardSpaceCheckCallback owner;

    final ExpandSpaceDialog dialog;

    RetryClickListener(RewardSpaceCheckCallback owner, ExpandSpaceDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.rewardFragment.claimReward();
    }

}
