/*
 * Delivers the current network as a NetworkBean, or an integer error code on failure.
 */
package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.bean.config.NetworkBean;

public interface ICurNetWorkCallback extends IBaseCallback {

    void onSuccess(NetworkBean network);

    @Override
    void onError(int errCode);
}
