/*
 * Receives an asynchronous result, and sendLogFiles uses it to report each upload's success.
 */
package com.cn21.cn21log;

/**
 * 异步执行结果回调
 */
public interface ResultCallback<T> {

    void accept(T data);
}
