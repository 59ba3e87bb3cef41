/*
 * Creates a formal family for the given account and password and reports the outcome through
 * onFormalFamilyCreated or onCreateFormalFamilyError. Both credentials are held in fields until
 * doInBackground passes them to the service.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.Family;

class CreateFormalFamilyTask2 extends NormalPriorityTask<Void, Void, Family> {
    private Exception error;
    final FamilyInfoLoader manager;
    final String account;
    final String password;

    CreateFormalFamilyTask2(FamilyInfoLoader manager, BaseActivity activity, String account, String password) {
        super(activity);
        this.manager = manager;
        this.account = account;
        this.password = password;
    }

    @Override
    protected Family doInBackground(Void... params) {
        try {
            loadFamilyService();
            return mFamilyService.createFormalFamily(account, password);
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

        // Failure is decided by a null family, so the error callback receives null when the
        // service returned null without throwing.
        if(family != null){
            manager.listener.onFormalFamilyCreated(family);
        } else {
            manager.listener.onCreateFormalFamilyError(error);
        }
    }
}
