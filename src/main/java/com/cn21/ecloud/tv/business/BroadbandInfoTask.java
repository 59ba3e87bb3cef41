/*
 * Loads the current broadband binding information from the family service and passes it to the
 * BroadbandManager's callback; the task takes no input besides the activity.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;

class BroadbandInfoTask extends NormalPriorityTask<Void, Void, BroadbandInfo> {
    private Exception error;
    BroadbandManager owner;

    BroadbandInfoTask(BroadbandManager owner, BaseActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected BroadbandInfo doInBackground(Void... params) {
        BroadbandInfo bindInfo = null;
        try {
            loadFamilyService();
            bindInfo = mFamilyService.getBindInfo();
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }

        return bindInfo;
    }

    @Override protected void onPostExecute(BroadbandInfo result) {
        if (!owner.activity.isFinishing() && owner.callback != null) {
            // Success is judged by a non-null result, so a null returned without an exception
            // calls onBroadbandInfoError with a null error.
            if (result != null) {
                owner.callback.onBroadbandInfo(result);
            } else {
                owner.callback.onBroadbandInfoError(error);
            }
        }
    }
}
