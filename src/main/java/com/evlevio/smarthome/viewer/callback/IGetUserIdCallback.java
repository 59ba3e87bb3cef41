/*
 * Returns the account id string on success, or an integer error code on failure.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IGetUserIdCallback extends IBaseCallback {

    void onSuccess(String szAccountId);

    @Override
    void onError(int errCode);
}
