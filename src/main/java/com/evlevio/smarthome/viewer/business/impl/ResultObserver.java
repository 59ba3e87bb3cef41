/*
 * Final consumer of the chain in RetryableRequest. Completion comes when a status read was not
 * ERR, and it calls disconnect on the controller. An error comes once RetryCondition gives up, and
 * it is logged before connect is called.
 */
package com.evlevio.smarthome.viewer.business.impl;

import io.reactivex.Observer;

import com.evlevio.smarthome.viewer.business.ZJLog;
import com.evlevio.smarthome.viewer.control.DeviceController;

class ResultObserver implements Observer<Object> {
    final RetryableRequest owner;
    final DeviceController callback;

    ResultObserver(RetryableRequest retryableRequest, DeviceController deviceController) {
        this.owner = retryableRequest;
        this.callback = deviceController;
    }

    @Override
    public void onComplete() {
        // The controller may be null, so both terminal paths check it first.
        if (this.callback != null) {
            this.callback.disconnect();
        }
    }

    @Override
    public void onError(Throwable error) {
        ZJLog.e(this.owner.tag, "request error:" + error.toString());
        if (this.callback != null) {
            this.callback.connect();
        }
    }

    @Override
    public void onNext(Object value) {
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }
}
