/*
 * Reacts to focus changes on device tiles by swapping the device icon between its focused and
 * plain variants. On gain it reports the position to the adapter's listener and scales the tile to
 * 1.15 over 150 ms; on loss it scales back to 1.0. For type-3 or offline devices it also swaps the
 * status icon and text colour between the adapter's light/normal values and its offline values.
 */
package com.cn21.yj.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.yj.R;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.model.DeviceInfo;

/**
 * 主界面设备列表
 */
class DeviceItemFocusListener implements View.OnFocusChangeListener {
    final DeviceAdapter2 adapter;

    DeviceItemFocusListener(DeviceAdapter2 adapter) {this.adapter = adapter;}

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        int position = (int) v.getTag();
        // Drops a stale tag after the list shrank: with 5 devices, a tag of 5 returns without
        // touching the view.
        if (position >= adapter.devices.size()) {
            return;
        }
        DeviceInfo device = adapter.devices.get(position);
        ImageView deviceImage = (ImageView) v.findViewById(R.id.device_image);
        // 1、设备图片
        if (2 == device.platform) {
            // The same icon choice as in onBindViewHolder, but keyed on the new focus state
            // instead of isFocused.
            deviceImage.setImageResource(DeviceHelper.getHxDefaultIcon(hasFocus));
        } else {
            deviceImage.setImageResource(DeviceHelper.getDeviceIcon(device.deviceCode, hasFocus));
        }

        if (hasFocus) {// 1、获焦
            adapter.listener.onDeviceFocus(position);
            // 1.1 获焦item放大1.15倍
            v.animate().scaleX(1.15f).scaleY(1.15f).setDuration(150).start();

            // 1.2 deviceType 为 3 或离线时，更新状态图标和文字颜色
            if (3 == device.deviceType || device.deviceStatus == 0) {
                ((ImageView) v.findViewById(R.id.device_status_img)).setImageResource(adapter.offlineLightIcon);
                ((TextView) v.findViewById(R.id.device_status_text)).setTextColor(adapter.normalColor);
            }
        } else {// 2、失去焦点
            // 2.1 清除效果
            v.clearAnimation();
            v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();

            // 2.2 deviceType 为 3 或离线时，恢复状态图标和文字颜色
            if (3 == device.deviceType || device.deviceStatus == 0) {
                ((ImageView) v.findViewById(R.id.device_status_img)).setImageResource(adapter.offlineStatusIcon);
                ((TextView) v.findViewById(R.id.device_status_text)).setTextColor(adapter.offlineColor);
            }
        }
    }
}
