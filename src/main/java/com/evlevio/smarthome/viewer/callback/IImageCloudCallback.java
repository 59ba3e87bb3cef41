/*
 * Returns an image URL string on success, or an integer error code on failure.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IImageCloudCallback extends IBaseCallback {

    void onSuccess(String imageUrl);

    @Override
    void onError(int errCode);
}
