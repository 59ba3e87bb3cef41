package com.evlevio.smarthome.unisdk.utils;

import android.content.Context;
import android.os.Build;

/** Facts about the app and the device for the SDK's logs. */
public class AndroidUtils {

    public static String getAppSelfVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMobileInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
