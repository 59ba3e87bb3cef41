/*
 * Delivers a live image as a raw byte array, or an integer error code.
 */
package com.evlevio.smarthome.viewer.callback;

public interface ILiveImageCallback extends IBaseCallback {

    void onSuccess(byte[] data);

    @Override
    void onError(int errCode);
}
