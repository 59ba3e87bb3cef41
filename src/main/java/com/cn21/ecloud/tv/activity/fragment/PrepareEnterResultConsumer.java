/*
 * Consumes the session result emitted by PrepareEnterSource. Unless the fragment is finishing, it
 * closes the dialog and then loads the family list on true or shows the error state on false.
 */
package com.cn21.ecloud.tv.activity.fragment;

import io.reactivex.functions.Consumer;

class PrepareEnterResultConsumer implements Consumer {
    final PrepareEnterFragment fragment;

    PrepareEnterResultConsumer(PrepareEnterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object item) throws Exception {
        handleResult((Boolean) item);
    }

    public void handleResult(Boolean result) throws Exception {
        if (!fragment.isFinishing()) {
            fragment.dismissDialog();
            if (result) {
                fragment.fetchFamilyList();
            } else {
                fragment.showState(true);
            }
        }
    }
}
