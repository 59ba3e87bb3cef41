/*
 * The account and password are held in final fields until the background step passes them to
 * createFormalFamily. The returned Family decides which callback runs, provided the activity is
 * not finishing and the manager's callback is set.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.Family;

/**
 * Creates a family from a caller-supplied account and password. Results go to the formal-family
 * callbacks, not onFamilyCreated.
 */
class CreateFormalFamilyTask extends NormalPriorityTask<Void, Void, Family> {
    private Exception error;
    BroadbandManager owner;
    final String account;
    final String password;

    CreateFormalFamilyTask(BroadbandManager owner,
                           BaseActivity activity, String account, String password) {
        super(activity);
        this.owner = owner;
        this.account = account;
        this.password = password;
    }

    @Override
    protected Family doInBackground(Void... params) {
        Family family = null;
        try {
            loadFamilyService();
            // Any exception, including one from loading the service, is kept in error, and family
            // stays null.
            family = mFamilyService.createFormalFamily(account, password);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }

        return family;
    }

    @Override protected void onPostExecute(Family result) {
        if (!owner.activity.isFinishing() && owner.callback != null) {
            // A null Family returned without an exception reaches onCreateFormalFamilyError with a
            // null error.
            if (result != null) {
                owner.callback.onFormalFamilyCreated(result);
            } else {
                owner.callback.onCreateFormalFamilyError(error);
            }
        }
    }
}
