/*
 * Builds a ClientBean describing the device: the IMEI from the telephony service, the model, a
 * fixed OS family, the SDK version string and the hardware serial. It then guarantees a non-empty
 * imei by falling back to the serial and, failing that, to a fixed string of zeros.
 */
package com.cn21.yj.app.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cn21.yj.model.ClientBean;

public class DeviceInfo2 {

    public static ClientBean buildClientBean(Context context) {
        ClientBean clientBean = new ClientBean();

        // Any Throwable here leaves imei null so the fallback below decides its value. That
        // includes a null service or a SecurityException when the phone-state permission is not
        // granted.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            clientBean.imei = telephonyManager.getDeviceId();
        } catch (Throwable e) {
            clientBean.imei = null;
        }

        // 手机型号
        clientBean.model = android.os.Build.MODEL;

        // 系统类型
        clientBean.osFamily = "Android";

        // 系统版本号
        clientBean.osVersion = android.os.Build.VERSION.SDK;

        // 产品serial序列号
        clientBean.sn = android.os.Build.SERIAL;

        // 如果imei为空，使用sn代替，如果sn也为空，使用十五个0
        if (TextUtils.isEmpty(clientBean.imei)) {
            if (!TextUtils.isEmpty(clientBean.sn)) {
                clientBean.imei = clientBean.sn;
            } else {
                clientBean.imei = "000000000000000";
            }
        }

        return clientBean;
    }
}
