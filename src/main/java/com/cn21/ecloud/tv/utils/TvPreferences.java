package com.cn21.ecloud.tv.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Login values kept in the app's default preferences.
 */
public class TvPreferences {

    /**
     * Keeps the id of the user who logged in last.
     */
    public static void saveUserId(Context context, String userId) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("UserId", userId).commit();
    }
}
