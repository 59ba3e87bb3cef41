/*
 * On a menu item click with a listener registered, reads the holder from the view tag, stores its
 * position in mPosition so the next bind refocuses it, and passes the MenuItem on.
 */
package com.cn21.yj.adapter;

import android.view.View;

import com.cn21.yj.widget.DeviceMenuView;

class MenuItemClickListener implements View.OnClickListener {
    final DeviceMenuAdapter adapter;

    MenuItemClickListener(DeviceMenuAdapter adapter) {this.adapter = adapter;}
    @Override
    public void onClick(View v) {
        if (adapter.deviceClickListener != null) {
            DeviceMenuAdapter.MenuViewHolder holder = (DeviceMenuAdapter.MenuViewHolder) v.getTag();
            DeviceMenuView.MenuItem menuItem = adapter.menuDevices.get(holder.position);
            adapter.mPosition = holder.position;
            adapter.deviceClickListener.onMenuDeviceClick(menuItem);
        }
    }
}
