/*
 * Handler for the network API test fragment. It only returns early when the fragment's activity is
 * gone or finishing, and it does nothing further for any message.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.os.Handler;
import android.os.Message;

class NetWorkApiTestHandler extends Handler {

    final NetWorkAPITestFragment testFragment;

    NetWorkApiTestHandler(NetWorkAPITestFragment netWorkAPITestFragment) {
        testFragment = netWorkAPITestFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (testFragment.getActivity() == null || testFragment.getActivity().isFinishing()) {
            return;
        }
    }
}
