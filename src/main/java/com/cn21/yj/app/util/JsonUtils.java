/*
 * Wraps one shared Gson instance to parse JSON into a given class and to serialize any object. It
 * returns null instead of throwing when the input is empty or conversion fails, and both methods
 * are static synchronized, so calls run one at a time.
 */
package com.cn21.yj.app.util;

import android.text.TextUtils;

import com.google.gson.Gson;

public class JsonUtils {
    private static Gson mGson = new Gson();

    @SuppressWarnings(""+"unchecked")
    public static synchronized <T> T fromJsonString(String jsonStr, Class<T> clazz) {
        T result = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                result = mGson.fromJson(jsonStr, clazz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static synchronized String toJsonElement(Object obj) {
        String result = null;
        try {
            result = mGson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
