/*
 * Creates a family through the inherited family service and passes it to onFamilyCreated on the
 * loader's listener, or calls onCreateFamilyError if no family came back.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.Family;

class CreateFamilyTask2 extends NormalPriorityTask<Void, Void, Family> {
    private Exception error;
    final FamilyInfoLoader manager;

    CreateFamilyTask2(FamilyInfoLoader manager, BaseActivity activity) {
        super(activity);
        this.manager = manager;
    }

    @Override
    protected Family doInBackground(Void... params) {
        try {
            loadFamilyService();
            return mFamilyService.createFamily();
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Family family) {
        if(manager.activity.isFinishing() || manager.listener == null){
            return;
        }

        // Branches on the returned family, not on error, so a null family with no exception
        // reaches onCreateFamilyError with a null argument.
        if(family != null){
            manager.listener.onFamilyCreated(family);
        } else {
            manager.listener.onCreateFamilyError(error);
        }
    }
}
