package com.cn21.ecloud.tv.activity.fragment;

import a.a.i_2;
import a.a.j_2;

import com.cn21.ecloud.netapi.service.impl.FamilyServiceManager;
import com.cn21.sdk.family.netapi.bean.ApiTestList;

class ApiTestListSource implements j_2<ApiTestList> {
    final NetWorkAPITestFragment fragment;

    ApiTestListSource(NetWorkAPITestFragment netWorkAPITestFragment) {
        this.fragment = netWorkAPITestFragment;
    }

    @Override
    public void subscribe(i_2<ApiTestList> emitter) {
        // A new manager is created for every subscription.
        FamilyServiceManager familyServiceManager = new FamilyServiceManager();
        try {
            // A null list or any thrown exception produces no item on the emitter.
            ApiTestList apiTestList = familyServiceManager.getFamilyService().getApiTestList();
            if (apiTestList != null) {
                emitter.onNext(apiTestList);
            }
        } catch (Exception ignored) {
        }
    }
}
