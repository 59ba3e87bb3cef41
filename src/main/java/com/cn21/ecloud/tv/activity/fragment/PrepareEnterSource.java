package com.cn21.ecloud.tv.activity.fragment;

import a.a.i_2;
import a.a.j_2;

import com.cn21.ecloud.tv.business.login.FamilyLogin;

class PrepareEnterSource implements j_2<Boolean> {
    final PrepareEnterFragment fragment;

    PrepareEnterSource(PrepareEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(i_2<Boolean> e) throws Exception {
        // Emits only the result of token2Session(false) through onNext; any exception it throws
        // leaves subscribe.
        e.onNext(new FamilyLogin().token2Session(false));
    }
}
