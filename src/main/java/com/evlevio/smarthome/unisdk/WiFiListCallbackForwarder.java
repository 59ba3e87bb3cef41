/*
 * Hands a fetched Wi-Fi list, or an error code, straight to the wrapped IGetWiFiListCallback. The
 * same list reference is passed on unfiltered, and no other state is kept.
 */
package com.evlevio.smarthome.unisdk;

import com.evlevio.smarthome.viewer.bean.config.WiFiBean;
import com.evlevio.smarthome.viewer.callback.IGetWiFiListCallback;

import java.util.List;

public final class WiFiListCallbackForwarder implements IGetWiFiListCallback {
    public final IGetWiFiListCallback callback;

    public WiFiListCallbackForwarder(IGetWiFiListCallback iGetWiFiListCallback) {
        this.callback = iGetWiFiListCallback;
    }

    @Override
    public void onSuccess(List<WiFiBean> list) {
        this.callback.onSuccess(list);
    }

    @Override
    public void onError(int errCode) {
        this.callback.onError(errCode);
    }
}
