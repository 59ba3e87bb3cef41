/*
 * Fetches the family list from the family service. On success it hands the list to the loader's
 * callback and also stores it in AppState.families; on failure it logs the exception and reports
 * it.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.base.AppState;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.FamilyList;

class FamilyListTask extends NormalPriorityTask<Void, Void, FamilyList> {
    FamilyListLoader owner;
    private Exception error;

    FamilyListTask(FamilyListLoader owner, BaseActivity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override protected FamilyList doInBackground(Void... params) {
        FamilyList familyList = null;
        try {
            loadFamilyService();
            familyList = mFamilyService.getFamilyList();
        } catch (Exception e) {
            Logger.logException("获取家庭列表", e);
            e.printStackTrace();
            error = e;
        }
        return familyList;
    }

    @Override protected void onPostExecute(FamilyList result) {
        // A null result is treated as failure even when no exception was caught, so
        // onFamiliesError may receive null; neither branch checks whether the activity is
        // finishing.
        if (result != null) {
            if (owner.callback != null) {
                owner.callback.onFamiliesLoaded(result.familyList);
            }
            // The app-wide list is assigned after the callback runs, and also when no callback is
            // set.
            AppState.families = result.familyList;
        } else {
            if (owner.callback != null) {
                owner.callback.onFamiliesError(error);
            }
        }
    }
}
