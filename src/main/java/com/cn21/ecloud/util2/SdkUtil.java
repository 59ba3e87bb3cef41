package com.cn21.ecloud.util2;

import android.os.Build;

/**
 * The Android version the app runs on.
 */
public class SdkUtil {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
