/*
 * Emits one Boolean per subscription: the result of token2Session(false) on a new FamilyLogin. No
 * completion is signalled, and an exception thrown here reaches the subscriber through RxJava's
 * error path.
 */
package com.cn21.ecloud.tv.activity.fragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.cn21.ecloud.tv.business.login.FamilyLogin;

class PrepareEnterSource implements ObservableOnSubscribe<Boolean> {
    final PrepareEnterFragment fragment;

    PrepareEnterSource(PrepareEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
        e.onNext(new FamilyLogin().token2Session(false));
    }
}
