package com.cn21.ecloud.tv.activity.fragment;

import android.text.TextUtils;

import com.cn21.ecloud.util2.Analytics;
import com.cn21.yj.activity.YJStubActivity01;
import com.cn21.yj.activity.YJStubActivity09;
import com.cn21.yj.adapter.DeviceAdapter2;
import com.cn21.yj.app.util.AppConfig;

/**
 * Handles clicks and focus on the device list. A click stores the chosen device in
 * fragment.device. It then opens the multi-view screen for a type 3 device, asks for a password
 * when the device has one, or else opens the single device screen. Focus scrolls the list to the
 * focused position.
 */
class SmartLifeDeviceListener implements DeviceAdapter2.OnDeviceActionListener {
    final SmartLifeFragment fragment;
    SmartLifeDeviceListener(SmartLifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeviceClick(int index) {
        // Stored first because checkPasswordLock, SmartLifePasswordListener and
        // SmartLifeVerificationSuccessListener read fragment.device later.
        fragment.device = fragment.deviceAdapter.getDevice(index);

        if (3 == fragment.device.deviceType) {
            // Set before branching, so it is true even when the confirm dialog is shown instead of
            // the screen.
            fragment.isMultiLiveOpened = true;
            if (AppConfig.autoReport) {
                YJStubActivity09.start(fragment.activity);
            } else {
                // Only when not auto reporting and lastNetworkType is 2 does the guide popup's
                // confirm dialog replace opening the screen directly.
                if (2 == AppConfig.lastNetworkType) {
                    fragment.guidePopup.showConfirmDialog();
                } else {
                    YJStubActivity09.start(fragment.activity);
                }
            }

            // Tracked on either path, whether the screen opened or the dialog was shown.
            Analytics.trackCustomEvent(fragment.getActivity(), "yj_home_multiview_click", null, null);

        } else if (!TextUtils.isEmpty(fragment.device.password)) {
            //弹出密码验证框
            fragment.checkPasswordLock();
        } else {
            YJStubActivity01.start(fragment.activity, fragment.device);

            Analytics.trackCustomEvent(fragment.getActivity(), " yj_home_device_click", null, null);

        }
    }

    @Override
    public void onDeviceFocus(int position) {
        fragment.deviceListView.smoothScrollToPosition(position);
    }
}
