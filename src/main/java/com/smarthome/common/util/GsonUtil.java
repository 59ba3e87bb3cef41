/*
 * Turns objects into JSON with one lazily created, shared Gson that writes null fields as explicit
 * nulls instead of leaving them out.
 */
package com.smarthome.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {

    private static Gson gson = null;

    private static Gson getGson() {
        if (gson == null)
            gson = new GsonBuilder().serializeNulls().create();
        return gson;
    }

    public static <T> String toJson(T bean) {
        return getGson().toJson(bean);
    }
}
