/*
 * Shows the outcome of a space expansion in a new expansion dialog. Success shows the positive
 * result through show(2000). Failure shows the negative result with retry, next-time and cancel
 * handlers attached. Retry claims the reward again, while next-time and cancel both postpone the
 * expansion tip.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.tv.business.ExpansionHelper;
import com.cn21.ecloud.tv.ui.widget.ExpandSpaceDialog;

class RewardSpaceCheckCallback implements ExpansionHelper.ExpansionCallback
{

    final RewardTipFragment rewardFragment;

    RewardSpaceCheckCallback(RewardTipFragment fragment)
    {
        rewardFragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        ExpandSpaceDialog expandDialog = new ExpandSpaceDialog(rewardFragment.getActivity());
        expandDialog.showExpandResult(true);
        expandDialog.show(2000);
    }

    @Override
    public void onError(Exception e) {
        ExpandSpaceDialog expandDialog = new ExpandSpaceDialog(rewardFragment.getActivity());
        expandDialog.showExpandResult(false);
        expandDialog.setRetryListener(new RetryClickListener(this, expandDialog));
        expandDialog.setNextTimeListener(new NextTimeClickListener(this, expandDialog));
        expandDialog.setOnCancelListener(new SpaceCheckCancelListener(this));
        expandDialog.show();
    }

}
