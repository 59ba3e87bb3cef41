/*
 * Handles the expansion helper's answer for the reward fragment. A non-null result is cast to a
 * family id string and stored on the fragment. The tips activity is then started for a result with
 * request code 100. A null result and an error both do nothing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.content.Intent;

import com.cn21.ecloud.tv.activity.ExpandSpaceTipsActivity;
import com.cn21.ecloud.tv.business.ExpansionHelper;

class RewardExpandSpaceCallback implements ExpansionHelper.ExpansionCallback
{

    final RewardTipFragment rewardFragment;

    RewardExpandSpaceCallback(RewardTipFragment fragment)
    {
        rewardFragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null) {
            rewardFragment.familyId = (String) object;
            // 显示教程页
            Intent intent = new Intent(rewardFragment.getActivity(), ExpandSpaceTipsActivity.class);
            rewardFragment.startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onError(Exception e) {

    }
}
