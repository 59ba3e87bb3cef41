/*
 * Reports whether a cache clear succeeded; this onError carries no error code.
 */
package com.evlevio.smarthome.viewer.callback;

public interface ICacheClearCallback extends IBaseCallback {

    void onSuccess();

    void onError();
}
