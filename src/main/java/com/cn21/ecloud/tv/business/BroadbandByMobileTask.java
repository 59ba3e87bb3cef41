/*
 * Queries the broadband accounts tied to a mobile number, which is fixed at construction. The list
 * goes to onBroadbandList on the loader's listener, or the caught exception goes to
 * onBroadbandByMobileError if the call threw.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.BroadbandList;

class BroadbandByMobileTask extends NormalPriorityTask<Void, Void, BroadbandList> {
    private Exception error;
    final FamilyInfoLoader manager;
    final String mobileNumber;

    BroadbandByMobileTask(FamilyInfoLoader manager, BaseActivity activity, String mobileNumber) {
        super(activity);
        this.manager = manager;
        this.mobileNumber = mobileNumber;
    }

    @Override
    protected BroadbandList doInBackground(Void... params) {
        try {
            loadFamilyService();
            return mFamilyService.getBroadbandByMobile(mobileNumber);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(BroadbandList data) {
        if (manager.activity.isFinishing() || manager.listener == null) {
            return;
        }

        // Success is judged by the absence of an exception, so a null list returned without an
        // error still goes to onBroadbandList.
        if (error == null) {
            manager.listener.onBroadbandList(data);
        } else {
            manager.listener.onBroadbandByMobileError(error);
        }
    }
}
