/*
 * Looks up the broadband information for a given broadband number through the family service and
 * reports it through the BroadbandManager's onBroadbandQueried or onQueryError.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;

class BroadbandQueryTask extends NormalPriorityTask<Void, Void, BroadbandInfo> {
    private Exception error;
    BroadbandManager owner;
    /**
     * Passed unchanged to getBroadBandInfo; no format check is made here.
     */
    final String bandNumber;

    BroadbandQueryTask(BroadbandManager owner, BaseActivity activity, String bandNumber) {
        super(activity);
        this.owner = owner;
        this.bandNumber = bandNumber;
    }

    @Override
    protected BroadbandInfo doInBackground(Void... params) {
        BroadbandInfo broadBandInfo = null;
        try {
            loadFamilyService();
            broadBandInfo = mFamilyService.getBroadBandInfo(bandNumber);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return broadBandInfo;
    }

    @Override protected void onPostExecute(BroadbandInfo result) {
        if (!owner.activity.isFinishing() && owner.callback != null) {
            // A non-null result counts as success; a null result without an exception reaches
            // onQueryError with a null error.
            if (result != null) {
                owner.callback.onBroadbandQueried(result);
            } else {
                owner.callback.onQueryError(error);
            }
        }
    }
}
