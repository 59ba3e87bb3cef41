/*
 * Serves the multi-live views' device actions for MonitorFragment. It shows and hides one loading
 * dialog kept in fragment.host. Add requests are forwarded as an item selection at the given
 * position, and delete requests are routed to the fragment's delete dialog.
 */
package com.cn21.yj.widget;

import android.content.Context;

import com.cn21.yj.R;

class MonitorLoadingListener implements MultiLiveView.OnDeviceActionListener {
    final MonitorFragment fragment;

    MonitorLoadingListener(MonitorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showLoading(Context context, String msg) {
        if (fragment.host == null) {
            fragment.host = new LoadingDialog(context);
            fragment.host.setMessage(fragment.getString(R.string.yj_multi_loading));
        }
        // The dialog is created once and reused. Its message changes only while it is hidden, so a
        // second call while it is showing keeps the first text.
        if (!fragment.host.isShowing()) {
            fragment.host.setMessage(msg);
            fragment.host.show();
        }
    }

    @Override
    public void hideLoading() {
        if (fragment.host != null && fragment.host.isShowing()) {
            fragment.host.dismiss();
        }

    }

    @Override
    public void onAddDevice(int status, int position) {
        if (fragment.listener != null) {
            fragment.listener.onItemSelected(position);
        }
    }

    @Override
    public void onDeleteDevice(String deviceCode, MultiLiveView toBeDeleted) {
        fragment.showDeleteDialog(deviceCode, toBeDeleted);
    }
}
