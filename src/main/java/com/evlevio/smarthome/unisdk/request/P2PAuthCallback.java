/*
 * Receives the result of the third-party account login started by P2PCodeObserver and reports it
 * to that observer's listener. Both paths reset the requester's authState to 0 before notifying.
 * Failures are logged and reported as P2PAuthError rather than with the original code.
 */
package com.evlevio.smarthome.unisdk.request;

import com.evlevio.smarthome.unisdk.constant.UnApiResultEnum;
import com.evlevio.smarthome.unisdk.utils.UNLogUtils;
import com.evlevio.smarthome.viewer.callback.IResultCallback;

public class P2PAuthCallback implements IResultCallback {
    public final P2PCodeObserver parent;

    public P2PAuthCallback(P2PCodeObserver p2PCodeObserver) {
        this.parent = p2PCodeObserver;
    }

    @Override
    public void onError(int errCode) {
        UNLogUtils.e("GetP2PCode P2PAuthError : " + errCode);
        P2PCodeObserver p2PCodeObserver = this.parent;
        p2PCodeObserver.requester.authState = 0;
        p2PCodeObserver.listener.OnError(UnApiResultEnum.P2PAuthError.Value(), "p2p认证失败");
    }

    @Override
    public void onSuccess() {
        P2PCodeObserver p2PCodeObserver = this.parent;
        p2PCodeObserver.requester.authState = 0;
        p2PCodeObserver.listener.onSuccess();
    }
}
