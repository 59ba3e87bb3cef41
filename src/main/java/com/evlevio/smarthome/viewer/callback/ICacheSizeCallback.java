/*
 * Answers a disk cache size request with the size, or through onError.
 */
package com.evlevio.smarthome.viewer.callback;

public interface ICacheSizeCallback extends IBaseCallback {
    void onGetDiskCacheSize(int size);
}
