/*
 * Handles IPTV function results. It saves the function and refetches data when its function ids
 * differ from those in AppConfig. When the fragment has data, it may also put a multi-view entry
 * at the top of the device list. Error and empty results do nothing.
 */
package com.cn21.ecloud.tv.activity.fragment;

import android.util.Log;

import com.cn21.yj.app.util.AppConfig;
import com.cn21.yj.app.util.DeviceHelper;
import com.cn21.yj.camera.IptvFunctionPresenter;
import com.cn21.yj.model.DeviceInfo;
import com.cn21.yj.model.IPTVFunction;

import java.util.List;

class SmartLifeFunctionListener implements IptvFunctionPresenter.IptvFunctionCallback {
    final SmartLifeFragment fragment;
    SmartLifeFunctionListener(SmartLifeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(IPTVFunction function) {
        // Saved before the null check, so a null function is passed to saveFunction too.
        DeviceHelper.saveFunction(fragment.activity, function);

        if (null != function) {
            Log.d("<<<<<", "function  " + function.functionIds + " , " + AppConfig.iptvFunction.functionIds);
            // Null-aware compare: both null counts as equal, while a null on one side only, or
            // differing values, triggers fetchData.
            if (null == function.functionIds
                    ? null != AppConfig.iptvFunction.functionIds
                    : !function.functionIds.equals(AppConfig.iptvFunction.functionIds)) {
                fragment.fetchData();
            }
        }

        if (fragment.hasData) {
            //平台为1的设备多于一台且支持功能1002时，在列表首位加入多路入口
            int count = 0;
            try {
                // Counts devices with platform 1; an exception, such as a null deviceList, is
                // caught and leaves count at the value reached so far.
                for (int i = 0; i < AppConfig.deviceList.size(); i++) {
                    count = 1 == AppConfig.deviceList.get(i).platform ? (count + 1) : count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            IPTVFunction savedFunction = DeviceHelper.getFunction(fragment.activity);
            // For example, ids containing "1002" with two platform 1 devices add the entry, but
            // one such device does not.
            if (null != savedFunction.functionIds
                    && savedFunction.functionIds.contains("1002")
                    && count > 1) {

                List<DeviceInfo> devices = fragment.deviceAdapter.getDevices();
                // An empty list is skipped, and so is a list whose first device is already type 3,
                // so a repeated result does not add a second entry.
                if (devices == null || devices.size() <= 0 || devices.get(0).deviceType == 3) {
                    return;
                }
                devices.add(0, fragment.buildMultiLiveItem());

                // The list is changed in place, so the adapter must be told.
                fragment.deviceAdapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onEmpty() {

    }
}
