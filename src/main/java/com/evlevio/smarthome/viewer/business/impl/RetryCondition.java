/*
 * Decides, for each error from ErrorCheckSubscriber, whether RetryableRequest tries again. A timer
 * emission resubscribes the source after one second, and an error ends the chain with retry_fail.
 */
package com.evlevio.smarthome.viewer.business.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.evlevio.smarthome.viewer.business.ZJLog;

import java.util.concurrent.TimeUnit;

class RetryCondition implements io.reactivex.functions.Function {
    final RetryMapper outer;

    RetryCondition(RetryMapper retryMapper) {
        this.outer = retryMapper;
    }

    // Retries once per second while still requesting, at most 30 times
    public ObservableSource<?> retryOrFail(Throwable error) {
        if (!this.outer.owner.requesting) {
            return Observable.error(new Throwable("retry_fail"));
        }
        ZJLog.e(this.outer.owner.tag, "link not ready retry:" + this.outer.retryCount);
        this.outer.retryCount++;
        // retryCount lives on RetryMapper. Errors 1 to 30 each cancel the pending handle and wait;
        // the 31st error raises the count to 31 and fails.
        if (this.outer.retryCount <= 30) {
            NativeUser.getInstance().cancelRequest(this.outer.owner.handle);
            return Observable.timer(1000L, TimeUnit.MILLISECONDS);
        }
        return Observable.error(new Throwable("retry_fail"));
    }

    @Override
    public Object apply(Object error) {
        return retryOrFail((Throwable) error);
    }
}
