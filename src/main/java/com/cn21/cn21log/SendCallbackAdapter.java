/*
 * Passes an upload task's success flag unchanged to the caller's ResultCallback, doing nothing
 * when that callback is null.
 */
package com.cn21.cn21log;

final class SendCallbackAdapter implements UploadTask.UploadCallback {

    final LogProxy proxy;
    final ResultCallback<Boolean> callback;

    SendCallbackAdapter(LogProxy proxy, ResultCallback<Boolean> callback) {
        this.proxy = proxy;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean sucess) {
        if (callback != null) {
            callback.accept(sucess);
        }
    }
}
