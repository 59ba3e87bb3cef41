package com.evlevio.smarthome.viewer.business.impl;

import a.a.g_2;
import a.a.k;

/**
 * Holds the retry count for one requestWithRetry call. A new instance starts at 0.
 */
class RetryMapper implements a.a.d.e_2 {
    int retryCount;
    final RetryableRequest owner;

    RetryMapper(RetryableRequest retryableRequest) {
        this.owner = retryableRequest;
    }

    @Override
    public Object apply(Object obj) {
        return mapRetries((g_2) obj);
    }

    public k<?> mapRetries(g_2<Throwable> errors) {
        // Each error is passed to RetryCondition, which shares this counter.
        return errors.a(new RetryCondition(this));
    }
}
