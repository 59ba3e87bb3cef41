/*
 * Asks the family service to create a family with no caller input and passes the new Family to the
 * BroadbandManager's onFamilyCreated, or the failure to onCreateFamilyError.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.Family;

class CreateFamilyTask extends NormalPriorityTask<Void, Void, Family> {
    private Exception error;
    BroadbandManager owner;

    CreateFamilyTask(BroadbandManager owner, BaseActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected Family doInBackground(Void... params) {
        Family family = null;
        try {
            loadFamilyService();
            family = mFamilyService.createFamily();
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return family;
    }

    @Override protected void onPostExecute(Family result) {
        if (!owner.activity.isFinishing() && owner.callback != null) {
            // Judged by the returned Family, so if createFamily returns null without throwing,
            // onCreateFamilyError receives null.
            if (result != null) {
                owner.callback.onFamilyCreated(result);
            } else {
                owner.callback.onCreateFamilyError(error);
            }
        }
    }
}
