package com.evlevio.smarthome.viewer.business.impl;

import a.a.g_2;

import com.evlevio.smarthome.viewer.control.DeviceController;

public class RetryableRequest extends RequestImpl {
    boolean requesting;
    final String tag = RetryableRequest.class.getSimpleName();

    public void requestWithRetry(DeviceController deviceController) {
        // Must be true before the chain starts, since RetryCondition stops retrying once it is
        // false.
        this.requesting = true;
        // A new RetryMapper is built per call, so each call gets the full 30 retries.
        g_2.a(new ErrorCheckSubscriber(this, deviceController)).d(new RetryMapper(this)).c(a.a.a.b.a_2.aeq()).b(a.a.a.b.a_2.aeq()).a(new ResultObserver(this, deviceController));
    }
}
