/*
 * Performs the family sign-in for the current family in the background. On the UI thread it
 * records today as the sign date when the status is 0 or 1. A status of 0 with bonus space above
 * zero shows the rewards dialog, and the reward task view is shown only once that dialog is
 * dismissed. Every other outcome shows the reward task view straight away, including a failed or
 * null result.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.ui.widget.FamilySpaceRewardsDialog;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.sdk.family.netapi.bean.FamilySignInfo;

class RewardSignTask extends NormalPriorityTask<Void, Void, FamilySignInfo>
{

    final RewardTipFragment rewardFragment;

    RewardSignTask(RewardTipFragment fragment, BaseActivity activity)
    {
        super (activity);
        rewardFragment = fragment;
    }

    @Override
    protected FamilySignInfo doInBackground(Void... params) {
        return querySign(params);
    }

    @Override
    protected void onPostExecute(FamilySignInfo signInfo) {
        onSignInfoLoaded(signInfo);
    }

    protected FamilySignInfo querySign(Void ... params)
    {
        FamilySignInfo signInfo = null;
        try
        {
            loadFamilyService();

            // If getCurrentFamily returns null, reading id throws inside the try, and the task
            // ends with a null result.
            signInfo = mFamilyService.exeFamilyUserSign(
                    FamilyManager.getInstance().getCurrentFamily().id
                    );
        }
        catch (Exception e)
        {
            Logger.logException("签到", e);
            e.printStackTrace();
        }
        return signInfo;
    }

    protected void onSignInfoLoaded(FamilySignInfo signInfo)
    {
        if(signInfo!=null){
            // Statuses other than 0 and 1 leave the stored sign date unchanged.
            if (signInfo.signStatus == 0 || signInfo.signStatus == 1) {
                AppPreferences.setFamilySignDate(
                        rewardFragment.getActivity(),
                        DateUtil.today());
            }

            if (signInfo.signStatus == 0 && signInfo.bonusSpace > 0) {
                FamilySpaceRewardsDialog dialog = new FamilySpaceRewardsDialog(
                        rewardFragment.getActivity(),
                        signInfo.bonusSpace);
                dialog.setOnDismissListener(
                        new RewardTipDismissListener(this));
                dialog.show();
            }else {
                rewardFragment.showRewardTask();
            }
        }else {
            rewardFragment.showRewardTask();
        }
    }

}
