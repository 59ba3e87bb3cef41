package com.cn21.ecloud.tv.cache;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The storage roots the system names in its environment (EXTERNAL_STORAGE, then each entry of
 * SECONDARY_STORAGE). index is how many were found.
 */
public class StorageInfo {
    public final String[] paths;
    public final int index;

    public StorageInfo() {
        ArrayList<String> found = new ArrayList<String>();
        String primary = System.getenv("EXTERNAL_STORAGE");
        if (!TextUtils.isEmpty(primary)) {
            found.add(primary);
        }
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secondary)) {
            for (String path : secondary.split(":")) {
                if (!TextUtils.isEmpty(path)) {
                    found.add(path);
                }
            }
        }
        paths = found.toArray(new String[found.size()]);
        index = paths.length;
    }
}
