/*
 * Handles P2P auth results. On code 34001 it raises the requester's authState counter and requests
 * a new P2P code for the observer's listener, and once the counter passes 3 it logs the user out.
 */
package com.evlevio.smarthome.unisdk.model;

import com.evlevio.smarthome.unisdk.UNSDKApi;
import com.evlevio.smarthome.unisdk.request.P2PCodeObserver;
import com.evlevio.smarthome.viewer.callback.IP2PAuthCallback;

public class UNP2PModelAuthCallback implements IP2PAuthCallback {


    public final P2PCodeObserver observer;

    public UNP2PModelAuthCallback(P2PCodeObserver p2PCodeObserver) {
        this.observer = p2PCodeObserver;
    }

    @Override
    public void onAuthResult(int result) {
        switch (result) {
            case 34001:
                // 鉴权失败时最多重新请求3次，之后退出登录
                observer.requester.authState++;
                // If authState starts at 0, failures one to three each retry, and the fourth logs
                // out.
                if (observer.requester.authState <= 3) {
                    observer.requester.requestP2PCode(observer.listener);
                } else {
                    UNSDKApi.getInstance().logout();
                }
                break;
            // Every other result code is ignored.
            default:
                break;
        }
    }
}
