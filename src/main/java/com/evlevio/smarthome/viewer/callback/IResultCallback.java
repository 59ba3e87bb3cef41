/*
 * Generic completion callback: a no-argument success, or an integer error code on failure.
 */
package com.evlevio.smarthome.viewer.callback;

public interface IResultCallback extends IBaseCallback {

    /***
     * 成功时调用
     * */
    void onSuccess();

    /***
     * @param errCode 错误码
     * */
    @Override
    void onError(int errCode);
}
