/*
 * Adapts the general ActionCallback to LiveViewUnit for YJStubActivity08. Each Object callback
 * casts its argument to LiveViewUnit and passes it to a typed method with an empty body, and the
 * loading callbacks are empty too. A wrong argument type throws ClassCastException, while null
 * passes the cast.
 */
package com.cn21.yj.activity;

import android.content.Context;

import com.cn21.yj.widget.ActionCallback;
import com.cn21.yj.widget.LiveViewUnit;

class UnitCallbackAdapter implements ActionCallback {
    final YJStubActivity08 activity;

    UnitCallbackAdapter(YJStubActivity08 activity) {
        this.activity = activity;
    }

    public void onItemChanged(LiveViewUnit item) {
    }

    @Override
    public void onUpdate(Object item) {
        onItemChanged((LiveViewUnit) item);
    }

    public void onItemAdded(LiveViewUnit item) {
    }

    @Override
    public void onAdd(Object item) {
        onItemAdded((LiveViewUnit) item);
    }

    public void onItemRemoved(LiveViewUnit item) {
    }

    @Override
    public void onRemove(Object item) {
        onItemRemoved((LiveViewUnit) item);
    }

    /**
     * The loading message is ignored.
     */
    @Override
    public void showLoading(Context context, String message) {
    }

    @Override
    public void dismissLoading() {
    }
}
