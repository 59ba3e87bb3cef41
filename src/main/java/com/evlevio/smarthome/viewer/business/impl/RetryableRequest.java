/*
 * Polls a controller's status until it is not ERR, retrying through RetryMapper while requesting
 * stays true. The subscription and the results both run on the Android main thread.
 */
package com.evlevio.smarthome.viewer.business.impl;

import io.reactivex.Observable;

import com.evlevio.smarthome.viewer.control.DeviceController;

public class RetryableRequest extends RequestImpl {
    boolean requesting;
    final String tag = RetryableRequest.class.getSimpleName();

    public void requestWithRetry(DeviceController deviceController) {
        // The flag must be true before subscribing, because RetryCondition fails at once
        // otherwise.
        this.requesting = true;
        Observable.create(new ErrorCheckSubscriber(this, deviceController)).retryWhen(new RetryMapper(this)).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultObserver(this, deviceController));
    }
}
