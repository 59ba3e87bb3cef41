/*
 * Fetches broadband bind info through the inherited family service and reports it to the loader's
 * listener. doInBackground stores any exception in error, and onPostExecute reads that field to
 * choose between onBroadbandInfo and onBindInfoError.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;

class BindInfoTask extends NormalPriorityTask<Void, Void, BroadbandInfo> {
    /**
     * Set only when the fetch throws. If it stays null the call counts as a success, even when the
     * returned info is null.
     */
    private Exception error;
    final FamilyInfoLoader manager;

    BindInfoTask(FamilyInfoLoader manager, BaseActivity activity) {
        super(activity);
        this.manager = manager;
    }

    @Override
    protected BroadbandInfo doInBackground(Void... params) {
        try {
            loadFamilyService();
            return mFamilyService.getBindInfo();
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

        if(error == null){
            manager.listener.onBroadbandInfo(bindInfo);
        } else {
            manager.listener.onBindInfoError(error);
        }
    }
}
