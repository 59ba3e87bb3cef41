package com.evlevio.smarthome.viewer.internal.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Helpers of the viewer. */
public class ZJUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** A date written in one pattern rewritten in another; the input itself when it doesn't parse. */
    public static String dateString2dateString(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.US)
                    .format(new SimpleDateFormat(fromPattern, Locale.US).parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
