/*
 * Extends the library's default patch reporter so that each merge callback also writes a log line.
 * Every override calls the parent first, which keeps the default reporting, and then logs. Some
 * lines include the patch file's absolute path and other arguments, and those calls require
 * non-null files.
 */
package com.cn21.phoenix.patch.tinker.listener;

import android.content.Context;
import android.content.Intent;

import com.cn21.phoenix.utils.Logger;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

/**
 * 补丁合并处理结果回调
 */
public class TinkerPatchReporter extends DefaultPatchReporter {
    private static final String TAG = TinkerPatchReporter.class.getSimpleName();

    public TinkerPatchReporter(Context context) {
        super(context);
    }

    @Override
    public void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable thr) {
        super.onPatchDexOptFail(patchFile, dexFiles, thr);
        // Logs only a marker line; dexFiles and thr reach the parent alone.
        Logger.info(TAG, "onPatchDexOptFail  -------------> ");
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
        super.onPatchException(patchFile, e);
        // The exception is not logged here; only the parent receives it.
        Logger.info(TAG, "onPatchException  -------------> ");
    }

    @Override
    public void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
        Logger.info(TAG, "onPatchInfoCorrupted  -------------> ");

        // Requires a non-null patchFile, because getAbsolutePath is called on it without a check.
        Logger.info(TAG, "patchFile : " + patchFile.getAbsolutePath() + " , oldVersion " + oldVersion + " ,newVersion :  " + newVersion);
    }

    @Override
    public void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);
        // errorCode goes only to the parent and is not written to this log.
        Logger.info(TAG, "onPatchPackageCheckFail  -------------> ");
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        // success and cost are logged as received; cost is passed through without any conversion.
        Logger.info(TAG, "onPatchResult  -------------> patchFile : " + patchFile.getAbsolutePath() + " , success " + success + " , cost " + cost);
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
        // The intent is handed to the parent and not inspected or logged here.
        Logger.info(TAG, "onPatchServiceStart  -------------> ");
    }

    @Override
    public void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
        // Both patchFile and extractTo must be non-null. fileType is passed to the parent but left
        // out of the log.
        Logger.info(TAG, "onPatchTypeExtractFail ---------> patchFile : " + patchFile.getAbsolutePath() + " , extractTo " + extractTo.getAbsolutePath() + " , filename " + filename);
    }

    @Override
    public void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchFileVersion);
        // oldPatchInfo is concatenated directly, so its toString output appears in the log, and
        // null prints as null.
        Logger.info(TAG, "onPatchVersionCheckFail ----------> patchFile : " + patchFile.getAbsolutePath() + " , oldPatchInfo " + oldPatchInfo + " , patchFileVersion " + patchFileVersion);
    }
}
