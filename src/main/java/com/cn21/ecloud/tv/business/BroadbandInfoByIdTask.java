/*
 * Fetches broadband details for one broadband number and reports them to the loader's listener.
 * Unlike most sibling tasks, onPostExecute branches on the returned value rather than on the
 * stored exception.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;

class BroadbandInfoByIdTask extends NormalPriorityTask<Void, Void, BroadbandInfo> {
    private Exception error;
    final FamilyInfoLoader manager;
    final String broadbandNumber;

    BroadbandInfoByIdTask(FamilyInfoLoader manager, BaseActivity activity, String broadbandNumber) {
        super(activity);
        this.manager = manager;
        this.broadbandNumber = broadbandNumber;
    }

    @Override
    protected BroadbandInfo doInBackground(Void... params) {
        try {
            loadFamilyService();
            // loadFamilyService runs first; an exception from it or from this call is caught below
            // and kept in error.
            return mFamilyService.getBroadBandInfo(broadbandNumber);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(BroadbandInfo bindInfo) {
        if(manager.activity.isFinishing() || manager.listener == null){
            return;
        }

        // A null result counts as failure even without an exception, and onBroadbandInfoError then
        // receives null as its argument.
        if(bindInfo != null){
            manager.listener.onBroadbandInfoById(bindInfo);
        } else {
            manager.listener.onBroadbandInfoError(error);
        }
    }
}
