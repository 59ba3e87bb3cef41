/*
 * Confirm handler that closes the dialog first and then asks the fragment to remove the stored
 * live view, passing along the stored name string.
 */
package com.cn21.yj.widget;

import android.view.View;

class MonitorSelectClickListener implements View.OnClickListener {
    final MonitorFragment fragment;
    final CommonConfirmDialog dialog;
    final String deviceName;
    final MultiLiveView item;

    MonitorSelectClickListener(MonitorFragment fragment, CommonConfirmDialog dialog, String name, MultiLiveView item) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.deviceName = name;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        fragment.removeLiveView(deviceName, item);
    }
}
