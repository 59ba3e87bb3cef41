package com.evlevio.smarthome.unisdk.utils;

import com.google.gson.Gson;

/** JSON of the SDK's request and log beans. */
public class UNJsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJsonString(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
