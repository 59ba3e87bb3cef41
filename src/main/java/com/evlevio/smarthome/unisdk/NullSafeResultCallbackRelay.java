/*
 * Forwards success and error results to an IResultCallback that may be null; with no target, both
 * results are dropped. The UNSDKApi constructor argument is not kept.
 */
package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.viewer.callback.IResultCallback;

public class NullSafeResultCallbackRelay implements IResultCallback {
    public final IResultCallback callback;

    public NullSafeResultCallbackRelay(UNSDKApi unsdkApi, IResultCallback iResultCallback) {
        this.callback = iResultCallback;
    }

    @Override
    public void onSuccess() {
        if (this.callback != null) {
            this.callback.onSuccess();
        }
    }

    @Override
    public void onError(int errCode) {
        if (this.callback != null) {
            this.callback.onError(errCode);
        }
    }
}
