/*
 * Forwards the menu adapter's item clicks to the DeviceMenuView's click listener, passing the
 * chosen MenuItem on unchanged. Clicks are dropped while no listener is set.
 */
package com.cn21.yj.widget;

import com.cn21.yj.adapter.DeviceMenuAdapter;

class MenuSelectionForwarder implements DeviceMenuAdapter.OnMenuDeviceClickListener {
    final DeviceMenuView menuView;

    MenuSelectionForwarder(DeviceMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onMenuDeviceClick(DeviceMenuView.MenuItem menuItem) {
        if (menuView.menuClickListener != null) {
            menuView.menuClickListener.onDeviceSelected(menuItem);
        }
    }
}
