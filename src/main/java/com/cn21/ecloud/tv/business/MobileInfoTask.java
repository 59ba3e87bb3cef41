/*
 * Fetches mobile info through the inherited family service and forwards it to onMobileInfo on the
 * loader's listener, or forwards the caught exception to onMobileInfoError.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.MobileInfo;

class MobileInfoTask extends NormalPriorityTask<Void, Void, MobileInfo> {
    private Exception error;
    final FamilyInfoLoader manager;

    MobileInfoTask(FamilyInfoLoader manager, BaseActivity activity) {
        super(activity);
        this.manager = manager;
    }

    @Override
    protected MobileInfo doInBackground(Void... params) {
        try {
            loadFamilyService();
            return mFamilyService.getMobileInfo();
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(MobileInfo data) {
        // The listener is looked up only at completion, so no callback is made if it was cleared
        // in the meantime or the activity is finishing.
        if(manager.activity.isFinishing() || manager.listener == null){
            return;
        }

        if(error == null){
            manager.listener.onMobileInfo(data);
        } else {
            manager.listener.onMobileInfoError(error);
        }
    }
}
