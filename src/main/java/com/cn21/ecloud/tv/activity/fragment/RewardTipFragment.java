/*
 * Handles the family sign-in reward and the storage-expansion tip each time the fragment starts.
 * If the saved family sign date equals today, it goes straight to the expansion check; otherwise
 * it runs RewardSignTask through autoCancel. showRewardTask checks expansion support only when
 * ExpansionHelper reports expansion is due. For the result with request code 100, OK claims the
 * reward for familyId and cancel postpones the expansion tip.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.business.ExpansionHelper;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.util2.DateUtil;

public class RewardTipFragment extends BaseFragment {

    /**
     * Results with any other request code are ignored in onActivityResult.
     */
    private final int requestCode = 100;
    /**
     * Passed to checkExpansionSupportFor when a reward is claimed.
     */
    String familyId;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment returns to the foreground, so the check repeats on
        // each return.
        checkRewardState();
    }

    private void checkRewardState() {
        String sign = AppPreferences.getFamilySignDate(getActivity());
        String today = DateUtil.today();
        // The stored sign date must be non-null and in the same text format as DateUtil.today for
        // this match to succeed.
        if (sign.equals(today)) {
            showRewardTask();
        } else {
            fetchRewardTip();
        }
    }

    private void fetchRewardTip() {
        // 请求后台
        autoCancel(new RewardSignTask(this, (BaseActivity) getActivity())
                .executeOnExecutor(getMainExecutor()));
    }

    final void showRewardTask() {
        if (ExpansionHelper.isExpansionDue()) {
            ExpansionHelper.checkExpansionSupport((BaseActivity) getActivity(),
                    new RewardExpandSpaceCallback(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != this.requestCode) {
            return;
        }
        if (Activity.RESULT_OK == resultCode) {
            claimReward();
        } else if (Activity.RESULT_CANCELED == resultCode) {
            ExpansionHelper.postponeExpansionTip();
        }
    }

    final void claimReward() {
        ExpansionHelper.checkExpansionSupportFor((BaseActivity) getActivity(), familyId,
                new RewardSpaceCheckCallback(this));
    }

}
