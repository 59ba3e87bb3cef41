/*
 * Returns a did string looked up by CTEI on success, or an integer error code.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IGetDidByCTEICallback extends IBaseCallback {

    void onSuccess(String did);

    @Override
    void onError(int errCode);
}
