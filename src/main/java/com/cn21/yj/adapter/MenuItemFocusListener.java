/*
 * Updates a secondary-menu item as focus moves, using the holder from the view tag set in bind. On
 * gain it brings the view to the front and shows the focused device icon; on loss it shows the
 * plain icon. Selected items also swap their tick between the light and normal drawables.
 */
package com.cn21.yj.adapter;

import android.view.View;

import com.cn21.yj.R;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.widget.DeviceMenuView;

class MenuItemFocusListener implements View.OnFocusChangeListener {
    final DeviceMenuAdapter adapter;

    MenuItemFocusListener(DeviceMenuAdapter adapter) {this.adapter = adapter;}
    /**
     * 二级菜单列表
     */
    @Override
    public void onFocusChange(final View itemView, boolean hasFocus) {
        DeviceMenuAdapter.MenuViewHolder holder = (DeviceMenuAdapter.MenuViewHolder)itemView.getTag();
        // Skips a stale holder, for example after setData shortened the list.
        if (holder.position >= adapter.menuDevices.size()) {
            return;
        }
        DeviceMenuView.MenuItem menuItem = adapter.menuDevices.get(holder.position);

        if (hasFocus) {// 1、获焦
            itemView.bringToFront();
            // 1.1 设备图片
            holder.deviceImage.setImageResource(DeviceHelper.getDeviceIcon(menuItem.deviceInfo.deviceCode, true));

            // 1.2 若选中，则勾勾变淡蓝色
            if (menuItem.selected) {// 选中
                holder.selectIcon.setImageResource(R.drawable.yj_option_live_camera_selected_light);
            }
        } else {// 2 失去焦点
        // 2.1 设备图片
            holder.deviceImage.setImageResource(DeviceHelper.getDeviceIcon(menuItem.deviceInfo.deviceCode, false));

        // 2.2 若选中，则恢复选中图标
            if (menuItem.selected) {// 选中
                holder.selectIcon.setImageResource(R.drawable.yj_option_live_camera_selected);
            }
        }
    }
}
