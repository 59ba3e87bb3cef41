/*
 * Returns a local image path string on success, or an integer error code.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IImageLocalCallback extends IBaseCallback {

    void onSuccess(String imagePath);

    @Override
    void onError(int errCode);
}
