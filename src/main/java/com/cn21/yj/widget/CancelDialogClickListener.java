/*
 * Click handler that dismisses the DeviceFragment's dialog field and ignores the clicked view.
 */
package com.cn21.yj.widget;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {

    final DeviceFragment fragment;

    CancelDialogClickListener(DeviceFragment deviceFragment) {
        this.fragment = deviceFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialog.dismiss();
    }
}
