/*
 * Source for the retry chain in RetryableRequest: every subscription reads the controller's
 * current status, stores it in the owner's handle, and signals error on ERR or completion
 * otherwise.
 */
package com.evlevio.smarthome.viewer.business.impl;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.control.DeviceController;

class ErrorCheckSubscriber implements ObservableOnSubscribe<Object> {
    final RetryableRequest owner;
    final DeviceController callback;

    ErrorCheckSubscriber(RetryableRequest retryableRequest, DeviceController deviceController) {
        this.owner = retryableRequest;
        this.callback = deviceController;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> emitter) {
        // The status is stored so RetryCondition can cancel this request by its handle before the
        // next attempt.
        this.owner.handle = this.callback.getStatus();
        if (this.owner.handle == ErrorEnum.ERR.intValue()) {
            emitter.onError(new Throwable());
        } else {
            emitter.onComplete();
        }
    }
}
