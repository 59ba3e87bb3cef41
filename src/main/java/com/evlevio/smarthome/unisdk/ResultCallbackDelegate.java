/*
 * Forwards success and error results unchanged to the wrapped IResultCallback, calling it without
 * a null check, so a callback must be supplied. The UNSDKApi argument is not stored.
 */
package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.viewer.callback.IResultCallback;

public class ResultCallbackDelegate implements IResultCallback {
    public final IResultCallback callback;

    public ResultCallbackDelegate(UNSDKApi unsdkApi, IResultCallback iResultCallback) {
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
