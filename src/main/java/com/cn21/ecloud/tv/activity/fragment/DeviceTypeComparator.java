/*
 * Orders devices by ascending deviceType; types 3 and 1 compare as 2, so type 1 sorts first.
 */
package com.cn21.ecloud.tv.activity.fragment;

import com.cn21.ecloud.lan.sharefileclient.bean.BroastCastMsgBean;

import java.util.Comparator;

class DeviceTypeComparator implements Comparator {
    final HomeDeviceTabContentFragment deviceFragment;

    DeviceTypeComparator(HomeDeviceTabContentFragment fragment) {
        deviceFragment = fragment;
    }

    @Override
    public int compare(Object source, Object target) {
        BroastCastMsgBean sourceDevice = (BroastCastMsgBean) source;
        BroastCastMsgBean targetDevice = (BroastCastMsgBean) target;
        // Both arguments must be BroastCastMsgBean, or the casts throw ClassCastException.
        return sourceDevice.deviceType - targetDevice.deviceType;
    }
}
