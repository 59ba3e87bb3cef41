package com.cn21.yj.camera;

/**
 * Result callback of the older request API: the result, and whether the request was cancelled
 * before it came back.
 */
public interface CallBack<T> {
    void callback(CallbackResult<T> result, boolean cancel);
}
