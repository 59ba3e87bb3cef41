/*
 * Hands both results directly to the stored IResultCallback, which must therefore be non-null. The
 * UNSDKApi parameter is ignored.
 */
package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.viewer.callback.IResultCallback;

public class ResultCallbackForwarder implements IResultCallback {
    public final IResultCallback callback;

    public ResultCallbackForwarder(UNSDKApi unsdkApi, IResultCallback iResultCallback) {
        this.callback = iResultCallback;
    }

    @Override
    public void onSuccess() {
        this.callback.onSuccess();
    }

    @Override
    public void onError(int errCode) {
        this.callback.onError(errCode);
    }
}
