package com.evlevio.smarthome.viewer.callback;

/** Base of the request callbacks: a failed request answers onError with an ErrorEnum value. */
public interface IBaseCallback {
    void onError(int errorCode);
}
