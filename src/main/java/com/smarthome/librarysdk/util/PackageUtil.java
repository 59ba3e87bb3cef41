/*
 * Reads this app's package name and version name, returning an empty string when the context is
 * null or the package cannot be found.
 */
package com.smarthome.librarysdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // versionName comes from the manifest and can itself be null when none is declared.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
