/*
 * RxJava consumer that fills the network API test fragment's adapter. It uses the received test
 * list when that list has entries, and otherwise uses the list the fragment builds itself.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.sdk.family.netapi.bean.ApiTestList;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

class NetWorkApiTestCallback implements Consumer {

    final NetWorkAPITestFragment testFragment;

    NetWorkApiTestCallback(NetWorkAPITestFragment netWorkAPITestFragment) {
        testFragment = netWorkAPITestFragment;
    }

    @Override
    public void accept(Object data) throws Exception {
        ApiTestList list = (ApiTestList) data;
        handleApiTests(list);
    }

    public void handleApiTests(ApiTestList list) throws Exception {
        // When the fragment is finishing, it returns before touching the loading dialog or the
        // adapter.
        if(testFragment.isFinishing()){
            return;
        }
        testFragment.dismissLoading();
        ArrayList aList = null;
        // A null result, or one with an empty list, falls back to buildApiTestList.
        if (list != null && list.apiTestList.size() > 0) {
            aList = list.apiTestList;
        } else {
            aList = testFragment.buildApiTestList();
        }
        testFragment.adapter.setApiTestList(aList);
    }

}
