/*
 * Loads the province code list and forwards it to onProvinceList on the loader's listener; a
 * thrown exception goes to onProvinceListError instead.
 */
package com.cn21.ecloud.tv.business;

import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.sdk.family.netapi.bean.ProvinceList;

class ProvinceListTask extends NormalPriorityTask<Void, Void, ProvinceList> {
    /**
     * Written in doInBackground and read in onPostExecute. The loader builds a fresh task per
     * request, so one call's error never carries into another.
     */
    private Exception error;
    final FamilyInfoLoader manager;

    ProvinceListTask(FamilyInfoLoader manager, BaseActivity activity) {
        super(activity);
        this.manager = manager;
    }

    @Override
    protected ProvinceList doInBackground(Void... params) {
        try {
            loadFamilyService();
            return mFamilyService.getProvinceCodeList();
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(ProvinceList data) {
        if(manager.activity.isFinishing() || manager.listener == null){
            return;
        }

        if(error == null){
            manager.listener.onProvinceList(data);
        } else {
            manager.listener.onProvinceListError(error);
        }
    }
}
