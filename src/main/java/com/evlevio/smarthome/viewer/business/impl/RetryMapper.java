/*
 * Supplies the handler for retryWhen and holds its retry counter. flatMap applies RetryCondition
 * to every error, and each requestWithRetry call makes a new instance, so each call starts from
 * zero retries.
 */
package com.evlevio.smarthome.viewer.business.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

class RetryMapper implements io.reactivex.functions.Function {
    int retryCount;
    final RetryableRequest owner;

    RetryMapper(RetryableRequest retryableRequest) {
        this.owner = retryableRequest;
    }

    @Override
    public Object apply(Object errors) {
        return mapRetries((Observable) errors);
    }

    public ObservableSource<?> mapRetries(Observable<Throwable> errors) {
        return errors.flatMap(new RetryCondition(this));
    }
}
