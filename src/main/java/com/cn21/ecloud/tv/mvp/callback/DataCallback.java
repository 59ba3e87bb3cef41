/*
 * Reports the outcome of an asynchronous load, from the model back to the presenter.
 */
package com.cn21.ecloud.tv.mvp.callback;

public interface DataCallback<T> {

    void onNext(T data);

    void onError(Throwable e);
}
