/*
 * Placed in Tinker's own package so that its package-level access reaches the static methods of
 * the dex, library and resource patchers, which code in other packages cannot call. Each method
 * only forwards its arguments unchanged and returns the patcher's boolean result.
 */
package com.tencent.tinker.lib.patch;

import android.content.Context;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.ShareSecurityCheck;

import java.io.File;

/**
 * Phoenix's bridge to Tinker's package-private diff patchers: it sits in their package so that
 * the phoenix upgrade patch can call their protected statics.
 */
public class TinkerDiffPatchUtil {

    public static boolean tryRecoverDexFiles(Tinker manager, ShareSecurityCheck checker, Context context,
                                             String patchVersionDirectory, File patchFile) {
        // patchVersionDirectory and patchFile are passed through as given; the Tinker method
        // decides what a false result means.
        return DexDiffPatchInternal.tryRecoverDexFiles(manager, checker, context, patchVersionDirectory, patchFile);
    }

    public static boolean tryRecoverLibraryFiles(Tinker manager, ShareSecurityCheck checker, Context context,
                                                 String patchVersionDirectory, File patchFile) {
        return BsDiffPatchInternal.tryRecoverLibraryFiles(manager, checker, context, patchVersionDirectory, patchFile);
    }

    public static boolean tryRecoverResourceFiles(Tinker manager, ShareSecurityCheck checker, Context context,
                                                  String patchVersionDirectory, File patchFile) {
        return ResDiffPatchInternal.tryRecoverResourceFiles(manager, checker, context, patchVersionDirectory, patchFile);
    }

    /**
     * Forwards to DexDiffPatchInternal's check for the patch file, returning its result unchanged.
     */
    public static boolean waitAndCheckDexOptFile(File patchFile, Tinker manager) {
        return DexDiffPatchInternal.waitAndCheckDexOptFile(patchFile, manager);
    }
}
