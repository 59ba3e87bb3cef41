package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.Family;

/**
 * Creates a family from a caller-supplied name and code. Results go to the formal-family
 * callbacks, not onFamilyCreated.
 */
class CreateFormalFamilyTask extends NormalPriorityTask<Void, Void, Family> {
    private Exception error;
    BroadbandManager owner;
    final String familyName;
    final String familyCode;

    CreateFormalFamilyTask(BroadbandManager owner,
                           BaseActivity activity, String familyName, String familyCode) {
        super(activity);
        this.owner = owner;
        this.familyName = familyName;
        this.familyCode = familyCode;
    }

    @Override
    protected Family doInBackground(Void... params) {
        Family family = null;
        try {
            loadFamilyService();
            family = mFamilyService.createFormalFamily(familyName, familyCode);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }

        return family;
    }

    /**
     * A null family is reported through onCreateFormalFamilyError, with null as the error if
     * nothing was thrown.
     */
    @Override protected void onPostExecute(Family result) {
        if (!owner.activity.isFinishing() && owner.callback != null) {
            if (result != null) {
                owner.callback.onFormalFamilyCreated(result);
            } else {
                owner.callback.onCreateFormalFamilyError(error);
            }
        }
    }
}
