/*
 * Delivers a list of WiFiBean entries on success, or an integer error code on failure.
 */
package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.WiFiBean;

import java.util.List;

public interface IGetWiFiListCallback extends IBaseCallback {

    void onSuccess(List<WiFiBean> wiFiList);

    @Override
    void onError(int errCode);
}
