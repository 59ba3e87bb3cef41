/*
 * init copies the bundled helper.apk out of the assets and injects it. loadPatch injects any dex
 * or apk path into the app class loader and returns whether that worked. Optimized output goes to
 * a fixed folder under the app's files directory.
 */
package com.cn21.phoenix.patch.dex.loader;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.phoenix.utils.Logger;

import java.io.File;
import java.io.IOException;

public class PatchLoader {
    private static final String TAG = PatchLoader.class.getSimpleName();

    public static void init(Context context) {
        Logger.info(TAG, "init... ");
        File outputDir = new File(context.getFilesDir(), "cn21patch");
        // The mkdir result is ignored; a folder that already exists is fine.
        outputDir.mkdir();
        String dexPath = null;
        try {
            dexPath = AssetFileCopier.copyAsset(context, "helper.apk", outputDir);
        } catch (IOException e) {
            Logger.error(TAG, "copy helper.apk failed");
            e.printStackTrace();
        }
        // Also runs after a failed copy. dexPath is then null, and loadPatch logs this and returns
        // false.
        loadPatch(context, dexPath);
    }

    public static boolean loadPatch(Context context, String dexPath) {
        Logger.infoPatch("loadPatch > dexPath : " + dexPath);
        if (context == null) {
            Logger.error(TAG, "context is null");
            return false;
        }
        // A null, empty or nonexistent path returns false without reaching the injector.
        if (!TextUtils.isEmpty(dexPath) && new File(dexPath).exists()) {
            File optimizedDirectory = new File(context.getFilesDir(), "cn21opt");
            optimizedDirectory.mkdir();
            try {
                DexInjector.injectDex(dexPath, optimizedDirectory.getAbsolutePath());
                return true;
            } catch (Exception e) {
                Logger.error(TAG, "inject " + dexPath + " failed");
                e.printStackTrace();
            }
        } else {
            Logger.error(TAG, dexPath + " is null");
        }
        return false;
    }
}
