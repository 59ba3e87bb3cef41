/*
 * Adapts the general ActionCallback to LiveGridItem for YJStubActivity08. Each Object callback
 * casts its argument and passes it to a typed method, and every typed method and loading callback
 * has an empty body. An argument that is not a LiveGridItem throws ClassCastException, while null
 * passes the cast.
 */
package com.cn21.yj.activity;

import android.content.Context;

import com.cn21.yj.widget.ActionCallback;
import com.cn21.yj.widget.LiveGridItem;

class ItemCallbackAdapter implements ActionCallback {
    final YJStubActivity08 activity;

    ItemCallbackAdapter(YJStubActivity08 activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(Object item) {
        onItemChanged((LiveGridItem) item);
    }

    public void onItemChanged(LiveGridItem item) {
    }

    @Override
    public void onAdd(Object item) {
        onItemAdded((LiveGridItem) item);
    }

    public void onItemAdded(LiveGridItem item) {
    }

    @Override
    public void onRemove(Object item) {
        onItemRemoved((LiveGridItem) item);
    }

    public void onItemRemoved(LiveGridItem item) {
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
