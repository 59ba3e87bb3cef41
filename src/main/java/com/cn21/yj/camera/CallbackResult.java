package com.cn21.yj.camera;

/** Outcome of a request of the older API: success and its data. */
public class CallbackResult<T> {
    private final boolean success;
    private final T data;

    public CallbackResult(boolean success, T data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }
}
