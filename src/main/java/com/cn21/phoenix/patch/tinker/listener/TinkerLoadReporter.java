/*
 * Extends the library's default load reporter to add logging. Every override calls the parent
 * method first, so the default handling runs unchanged, and then writes one log line built from
 * the callback's arguments. File arguments that are null are logged as an empty string, so
 * getAbsolutePath is never called on null.
 */
package com.cn21.phoenix.patch.tinker.listener;

import android.content.Context;

import com.cn21.phoenix.utils.Logger;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

import java.io.File;

/**
 * 补丁加载过程回调，记录加载过程中的异常信息
 */
public class TinkerLoadReporter extends DefaultLoadReporter {
    private static final String TAG = TinkerLoadReporter.class.getSimpleName();

    public TinkerLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void onLoadException(Throwable e, int errorCode) {
        super.onLoadException(e, errorCode);
        // A null message prints as the text null through concatenation, but e itself must be
        // non-null because getMessage is called on it.
        Logger.info(TAG, "onLoadException ------->  e : " + e.getMessage() + "  ,   errorCode: " + errorCode);
    }

    @Override
    public void onLoadFileMd5Mismatch(File file, int fileType) {
        super.onLoadFileMd5Mismatch(file, fileType);
        // When file is null the log shows an empty path.
        String strFile = "";
        if (null != file) {
            strFile = file.getAbsolutePath();
        }
        Logger.info(TAG, "onLoadFileMd5Mismatch  -------------> file : " + strFile + "  ,   fileType: " + fileType);
    }

    @Override
    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        super.onLoadFileNotFound(file, fileType, isDirectory);
        String strFile = "";
        if (null != file) {
            strFile = file.getAbsolutePath();
        }
        Logger.info(TAG, "onLoadFileNotFound ---------->  file : " + strFile + "  ,   fileType: " + fileType + " ,isDirectory : " + isDirectory);
    }

    @Override
    public void onLoadInterpret(int type, Throwable e) {
        super.onLoadInterpret(type, e);
        // getMessage is called directly, so this callback requires a non-null Throwable.
        Logger.info(TAG, "onLoadInterpret --------> type : " + type + "  ,   Throwable: " + e.getMessage());
    }

    @Override
    public void onLoadPackageCheckFail(File file, int errorCode) {
        super.onLoadPackageCheckFail(file, errorCode);
        String strFile = "";
        if (null != file) {
            strFile = file.getAbsolutePath();
        }
        // errorCode is logged as a raw number with no mapping to text.
        Logger.info(TAG, "onLoadPackageCheckFail ---------> patchFile : " + strFile + "  ,   errorCode: " + errorCode);
    }

    @Override
    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
        super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile);
        String strPatchInfoFile = "";
        // The version strings are concatenated as given, so a null version prints as null, while a
        // null info file prints as an empty path.
        if (null != patchInfoFile) {
            strPatchInfoFile = patchInfoFile.getAbsolutePath();
        }
        Logger.info(TAG, "onLoadPatchInfoCorrupted ------> oldVersion : " + oldVersion + "  ,   newVersion: " + newVersion + " ,patchInfoFile : " + strPatchInfoFile);
    }

    @Override
    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
        super.onLoadPatchListenerReceiveFail(patchFile, errorCode);
        String strPatchFile = "";
        if (null != patchFile) {
            strPatchFile = patchFile.getAbsolutePath();
        }
        // The same null guard as the other file callbacks keeps the log call from throwing when no
        // patch file is passed.
        Logger.info(TAG, "onLoadPatchListenerReceiveFail() ------->  patchFile : " + strPatchFile + " , errorCode: " + errorCode);
    }

    @Override
    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectoryFile, String currentPatchInfoFile) {
        super.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectoryFile, currentPatchInfoFile);
        // Only a marker line is logged, and none of the version or path arguments are written out.
        Logger.info(TAG, "onLoadPatchVersionChanged  ------------->");
    }

    @Override
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        // The parent sees the call before the log line is written.
        super.onLoadResult(patchDirectory, loadCode, cost);

        String strPatchDirectory = "";
        if (null != patchDirectory) {
            strPatchDirectory = patchDirectory.getAbsolutePath();
        }
        // loadCode and cost are logged exactly as the library passes them, with no conversion.
        Logger.info(TAG, "onLoadResult() ---->    patchDirectory : " + strPatchDirectory + "  ,   loadCode: " + loadCode + "  , cost : " + cost);
    }
}
