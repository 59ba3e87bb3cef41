/*
 * Reads a text file from the app's assets and turns JSON strings into objects, using one Gson
 * instance created when the class loads.
 */
package com.smarthome.librarysdk.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetJsonUtil {
    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 从json解析成对象
     */
    public static <T> T fromJson(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            // Gson returns null for a null input; malformed JSON throws Gson's unchecked syntax
            // exception, which is not caught here.
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }


    public static String readAsset(String fileName, Context context) {
        StringBuilder result = new StringBuilder();
        AssetManager am = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            String line = null;
            // readLine drops line breaks, so the lines are joined with no separator. On an
            // IOException the method returns whatever was read so far, possibly an empty string.
            while ((line = bf.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }


}
