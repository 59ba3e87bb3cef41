/*
 * Feeds an RxJava observable with the API test list from the family service. The fetch runs
 * synchronously inside subscribe, on whatever scheduler the subscription is made on. Each call
 * also builds its own FamilyServiceManager.
 */
package com.cn21.ecloud.tv.activity.fragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.cn21.ecloud.netapi.service.impl.FamilyServiceManager;
import com.cn21.sdk.family.netapi.bean.ApiTestList;

class ApiTestListSource implements ObservableOnSubscribe<ApiTestList> {
    final NetWorkAPITestFragment fragment;

    ApiTestListSource(NetWorkAPITestFragment netWorkAPITestFragment) {
        this.fragment = netWorkAPITestFragment;
    }

    @Override
    public void subscribe(ObservableEmitter<ApiTestList> emitter) {
        // A fresh manager is created for every subscription, so subscribers share no service state
        // through this class.
        FamilyServiceManager familyServiceManager = new FamilyServiceManager();
        try {
            // A null list produces no item on the emitter; a thrown exception is passed on as an error.
            ApiTestList apiTestList = familyServiceManager.getFamilyService().getApiTestList();
            if (apiTestList != null) {
                emitter.onNext(apiTestList);
            }
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
