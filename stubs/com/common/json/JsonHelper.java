// Stand-in for the vendor JSON helper (com.common.json), which no registry serves: hands on to
// Gson.
package com.common.json;

import com.google.gson.Gson;

public class JsonHelper {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
