/*
 * Relays success and error results to an optional IResultCallback and drops them when no callback
 * was given. The UNSDKApi argument is accepted but not stored, so the target is this object's only
 * state.
 */
package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.viewer.callback.IResultCallback;

public class NullSafeResultCallback implements IResultCallback {
    public final IResultCallback callback;

    public NullSafeResultCallback(UNSDKApi unsdkApi, IResultCallback iResultCallback) {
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
