/*
 * Looks up the broadband list for an IP address and area code, then delivers it to the loader's
 * listener. The exception caught in doInBackground is kept in error, and in onPostExecute it
 * decides whether onBroadbandListByIp or onBroadbandByIpError fires.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.BroadbandList;

class BroadbandByIpTask extends NormalPriorityTask<Void, Void, BroadbandList> {
    private Exception error;
    final FamilyInfoLoader manager;
    final String ip;
    final String areaCode;

    BroadbandByIpTask(FamilyInfoLoader manager, BaseActivity activity, String ip, String areaCode) {
        super(activity);
        this.manager = manager;
        this.ip = ip;
        this.areaCode = areaCode;
    }

    @Override
    protected BroadbandList doInBackground(Void... params) {
        try {
            loadFamilyService();
            return mFamilyService.getBroadbandByIp(ip, areaCode);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(BroadbandList data) {
        // Nothing is delivered once the activity is finishing or the loader has no listener; the
        // fetched result is simply dropped.
        if (manager.activity.isFinishing() || manager.listener == null) {
            return;
        }

        if (error == null) {
            manager.listener.onBroadbandListByIp(data);
        } else {
            manager.listener.onBroadbandByIpError(error);
        }
    }
}
