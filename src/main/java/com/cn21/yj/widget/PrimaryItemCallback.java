/*
 * Adapts grid item events for MonitorFragment2. Add, remove and update events arrive as Object,
 * are cast to LiveGridItem and are forwarded to fragment.callback with the item's order. It also
 * manages the fragment's loading dialog in host, creating it on first use and logging the page id
 * and showing state on dismissal.
 */
package com.cn21.yj.widget;

import android.content.Context;
import android.util.Log;

import com.cn21.yj.R;

class PrimaryItemCallback implements ActionCallback {
    final MonitorFragment2 fragment;

    PrimaryItemCallback(MonitorFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdate(Object content) {
        // The content must be a LiveGridItem; any other type throws ClassCastException here,
        // before the null check on the callback is reached.
        LiveGridItem grid = (LiveGridItem) content;
        handleUpdate(grid);
    }

    @Override
    public void onRemove(Object content) {
        LiveGridItem action = (LiveGridItem) content;
        handleRemove(action);
    }

    @Override
    public void onAdd(Object content) {
        LiveGridItem action = (LiveGridItem) content;
        handleAdd(action);
    }

    @Override
    public void showLoading(Context context, String msg) {
        if (fragment.host == null) {
            fragment.host = new LoadingDialog(context);
            fragment.host.setMessage(fragment.getString(R.string.yj_multi_loading));
        }
        // The yj_multi_loading text set at creation is replaced by msg whenever the dialog is
        // hidden. A dialog that is already showing keeps its current text.
        if (!fragment.host.isShowing()) {
            fragment.host.setMessage(msg);
            fragment.host.show();
        }
    }

    @Override
    public void dismissLoading() {
        Log.i(">>>>>>", "dismissLoading, page=" + fragment.id + ", isShow=" + (fragment.host == null ? null : fragment.host.isShowing()));
        if (fragment.host != null && fragment.host.isShowing()) {
            fragment.host.dismiss();
        }
    }

    /**
     * Events are dropped when fragment.callback is null. Add and change pass the page id, and
     * remove passes the device code.
     */
    public void handleAdd(LiveGridItem item) {
        if (fragment.callback != null) {
            fragment.callback.onAdd(fragment.id, item.getOrder());
        }
    }

    public void handleRemove(LiveGridItem item) {
        if (fragment.callback != null) {
            fragment.callback.onDeviceDelete(item.getDeviceCode(), item.getOrder());
        }
    }

    public void handleUpdate(LiveGridItem item) {
        if (fragment.callback != null) {
            fragment.callback.onUpdate(fragment.id, item.getOrder());
        }
    }
}
