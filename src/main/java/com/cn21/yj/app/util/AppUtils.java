package com.cn21.yj.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cn21.ecloud.service.AccessTokenManager;

/**
 * Helpers of the camera module.
 */
public class AppUtils {

    /** The family-cloud login's token, which the camera platform accepts too. */
    public static String getAccessToken() {
        return AccessTokenManager.getInstance().getAccessToken();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The address without its http:// or https:// prefix; null stays null. */
    public static String stripScheme(String url) {
        return url == null ? null : url.replace("http://", "").replace("https://", "");
    }

    /**
     * The secret of a slot of the key table that decrypts device passwords and keys. The table
     * is hidden in the app and not part of this source, so the call fails.
     */
    public static String pickSecret(int slot) {
        throw new UnsupportedOperationException("hidden value: key table slot " + slot + " is not in this source");
    }

    /** The key scramble that goes with pickSecret: hidden likewise. */
    public static String interleaveHalves(String value) {
        throw new UnsupportedOperationException("hidden value: key derivation is not in this source");
    }
}
