/*
 * Merges downloaded patch files with the Tinker hot-patch library, loads the merged patch at
 * startup, and prunes stale patch files. A downloaded file goes to mergePatch, and Tinker runs
 * PhoenixUpgradePatch.tryPatch. tryPatch checks and unpacks the file, then marks the pending task
 * JSON in PhoenixPrefs with status 4 and Tinker's version fields. On the next main-process start,
 * loadPatches copies that task into Tinker's patch info file and the database, then applies it
 * through TinkerPatch. TinkerPatch captures Tinker's load result intent, and handleResult maps it
 * to this module's codes. Shared records are read and written only while holding ProcessUtils'
 * patch lock, and a per-patch unsafe counter rolls the app back to base after 20 starts that never
 * finish.
 */
package com.cn21.phoenix.patch.tinker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cn21.phoenix.database.PatchInfoDao;
import com.cn21.phoenix.database.StatInfoDao;
import com.cn21.phoenix.model.DeviceInfo2;
import com.cn21.phoenix.model.DownloadInfo;
import com.cn21.phoenix.model.RetryRecord;
import com.cn21.phoenix.patch.PatchDownloader;
import com.cn21.phoenix.patch.PatchLoader;
import com.cn21.phoenix.patch.PatchSupplier;
import com.cn21.phoenix.patch.tinker.listener.TinkerLoadReporter;
import com.cn21.phoenix.patch.tinker.listener.TinkerPatchListener;
import com.cn21.phoenix.patch.tinker.listener.TinkerPatchReporter;
import com.cn21.phoenix.proxy.FieldAccessor;
import com.cn21.phoenix.utils.Config;
import com.cn21.phoenix.utils.CpuAbiUtil;
import com.cn21.phoenix.utils.Logger;
import com.cn21.phoenix.utils.PhoenixPrefs;
import com.cn21.phoenix.utils.ProcessUtils;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.tencent.tinker.lib.patch.AbstractPatch;
import com.tencent.tinker.lib.patch.TinkerDiffPatchUtil;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;
import com.tencent.tinker.loader.shareutil.ShareSecurityCheck;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Holds per-start state that links loadPatches, onBeforeApplicationInitialze and
 * onAfterApplicationInitialized. Each instance is therefore meant for one application start.
 */
public class TinkerPatchManager extends PatchLoader {

    private static final String TAG = TinkerPatchManager.class.getSimpleName();

    /**
     * Set only after a successful apply; onAfterApplicationInitialized then clears the unsafe
     * counter for this id, so the count drops only once initialization has actually finished.
     */
    private String mPatchIdForUnsafeCountReset = null;
    /**
     * Patch id whose database row should get error code 0 and a success stats row after
     * initialization. Set when a successful load follows a row with no error code, or with a
     * different one.
     */
    private String mNeedUpdateErrorCodePatchId = null;
    /**
     * Result intent Tinker produced while TinkerPatch.apply ran its load; preparePatch clears it
     * before each apply, and onBeforeApplicationInitialze passes it to tinker.install so the
     * installed instance gets that same result.
     */
    private Intent mLastTinkerResultIntent;

    public TinkerPatchManager() {
        // A non-empty Config.CUSTOM_PUBSIG is written into ShareSecurityCheck's static
        // mPublicKeyMd5 here, before tryPatch builds any checker. A failure is only logged, and
        // the manager is still created.
        Logger.infoPatch("create TinkerPatchManager");

        try {
            if (Config.CUSTOM_PUBSIG != null && Config.CUSTOM_PUBSIG.length() > 0) {
                //初始化静态成员
                FieldAccessor.setStaticField(ShareSecurityCheck.class, "mPublicKeyMd5", Config.CUSTOM_PUBSIG);
            }
        } catch (Throwable t) {
            Logger.warn(TAG, "Fail to hack with CUSTOM_PUBSIG! err:" + t.getMessage());
        }
    }

    /**
     * 处理合并补丁出错
     *
     * @param patchId 补丁id
     * @param ec      录入error code
     */
    public static void handleMergeError(Context context, String patchId, Integer ec) {
        // Records a merge failure only for the pending task whose extraData equals patchId;
        // tryPatch passes the patch file's MD5 here. If no task matches, nothing is written. Every
        // exception is swallowed, and the lock is released in finally.
        Object patchLock = null;
        try {
            patchLock = ProcessUtils.getPatchLock(context);
            JSONObject jsonObject = PhoenixPrefs.loadPatchTask(context);
            if (jsonObject != null && jsonObject.has("patchInfo")) {
                DownloadInfo patch = DownloadInfo.fromJson(jsonObject.getJSONObject("patchInfo"));
                // extraData holds the version (file MD5) that the task expects. A mismatch means
                // the failing file is not the pending task, so its error goes unrecorded.
                if (patch != null && patchId.equals(patch.extraData)) {
                    Logger.info(TAG, "Write ec to json record.");
                    //记录失败内容到json文件记录
                    patch.errorCode = ec;
                    jsonObject.put("patchInfo", patch.toJson());
                    PhoenixPrefs.savePatchTask(context, jsonObject);
                    //记录失败内容到db记录
                    if (ec != null && ec != 0 && patch.patchInfo != null) {
                        RetryRecord rcrd = new RetryRecord();
                        rcrd.fileName = patch.patchInfo.patchId;
                        rcrd.retryCount = ec;
                        StatInfoDao.getInstance().saveStatInfo(context, rcrd);
                    }
                    return;
                }
            }
        } catch (Throwable thr) {

        } finally {
            if (patchLock != null) {
                ProcessUtils.releaseLock(patchLock);
            }
        }
    }

    /**
     * 处理补丁结果
     *
     * @return error
     */
    private Integer handleResult(Context context, DownloadInfo patch, Intent intent) {
        // Maps Tinker's return code in the intent to this module's result: null means record
        // nothing, 0 means success, and a negative value is a failure stored against the patch.
        int result = ShareIntentUtil.getIntentReturnCode(intent);
        Logger.info(TAG, "handleResult --->  tinker error : " + result);

        /*
         *  error code convert
         */
        Integer error = null;
        // Example traces: -24 and -13 become -2; the ten codes from -22 down to -2 listed below
        // become -13; -19 and -4 become -6; -8 stays -8. -10000, -16, -15, -12, -5 and -1 become
        // null, 0 stays 0, and any unlisted code becomes -1.
        switch (result) {
            case -10000:
                error = null;
                break;

            case -24:
            case -13:
                error = -2;
                break;

            case -22:
            case -21:
            case -18:
            case -17:
            case -10:
            case -9:
            case -7:
            case -6:
            case -3:
            case -2:
                error = -13;
                break;

            case -19:
                error = -6;
                break;

            case -16:
                error = null;
                break;

            case -15:
                error = null;
                break;

            case -12:
                error = null;
                break;

            case -11: {
                // 补丁dex优化文件缺失时不记录错误
                String missingDexPath = ShareIntentUtil.getStringExtra(intent, "intent_patch_missing_dex_path");
                // When the extra names a path, the code is treated as no error at all:
                // handleResult writes nothing, and TinkerPatch.apply returns null.
                if (missingDexPath != null) {
                    Logger.error(TAG, "patch dex opt file not found:" + missingDexPath);
                    error = null;
                    break;
                }
                error = -13;
                break;
            }

            case -8:
                error = -8;
                break;

            case -5:
                error = null;
                break;

            case -4:
                error = -6;
                break;

            case -1:
                error = null;
                break;

            case 0:
                error = 0;
                break;

            // Unknown error.
            default:
                error = -1;
                break;
        }

        Object patchLock = null;
        try {
            // A null result skips the database entirely. A nonzero result marks the row with
            // status -1 and saves stats. A result of 0 writes success only if the record has no
            // error code yet; otherwise loadPatches fixes the row later through
            // mNeedUpdateErrorCodePatchId.
            if (error != null) {
                patchLock = ProcessUtils.getPatchLock(context);
                //记录补丁结果到db
                if (patch != null) {
                    RetryRecord rcrd = new RetryRecord();
                    rcrd.fileName = patch.patchInfo.patchId;
                    rcrd.retryCount = error;
                    if (error != 0) {
                        Logger.error(TAG, "打补丁过程中检测到程序发生异常");
                        //补丁异常, 写失败
                        PatchInfoDao.getInstance().updatePatchStatus(context, rcrd.fileName, error, -1);
                        StatInfoDao.getInstance().saveStatInfo(context, rcrd);
                    } else if (patch.errorCode == null) {
                        //补丁正常，写成功
                        PatchInfoDao.getInstance().updatePatchStatus(context, rcrd.fileName, error, 1);
                        StatInfoDao.getInstance().saveStatInfo(context, rcrd);
                    }

                } else {
                    Logger.error(TAG, "Should not happen! Patch Info is null!");
                }
            }
        } catch (Throwable thr) {
            Logger.error(TAG, "catch Throwable: " + Logger.getStackTraceString(thr));
        } finally {
            if (patchLock != null) {
                ProcessUtils.releaseLock(patchLock);
            }
        }
        // TinkerPatch.apply turns a non-null value into a RetryRecord and turns null into a null
        // return.
        return error;
    }


    /**
     * 通知补丁下载完成
     *
     * @param patchFilePath 补丁包路径
     */
    public static void mergePatch(Context context, String patchFilePath) {
        try {
            // Tinker runs the merge through the upgrade patch given at install,
            // PhoenixUpgradePatch.tryPatch, which records its own outcome in the task JSON. Any
            // exception here is printed and dropped, and the caller gets no result.
            Logger.info(TAG, "mergePatch -----> patchFilePath : " + patchFilePath);
            TinkerInstaller.onReceiveUpgradePatch(context, patchFilePath);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理patch目录
     */
    @Override
    public boolean cleanupPatches(Context context) {
        // 统计总清理数量
        int removedCount = 0;
        // Absolute paths of downloaded files to keep. At most two are added: the current database
        // record's file and the pending task's file.
        HashSet<String> fullFileNameSet = new HashSet<String>(2);

        /*
         *  清理补丁下载目录中的文件
         */
        File[] childFileArray;
        Object patchLock = null;
        try {
            // The directory is listed before the lock is taken. The keep set is then built under
            // the lock from the database row for the current signature and from the pending task
            // in PhoenixPrefs.
            File patchDir = new File(PatchDownloader.getPatchDir(context));
            childFileArray = patchDir.listFiles();
            patchLock = ProcessUtils.getPatchLock(context);

            // 准备"保留文件列表"
            // 保留当前补丁文件
            DownloadInfo curPatchInfo = PatchInfoDao.getInstance().queryPatchInfo(context, DeviceInfo2.getSignature(context));
            if (curPatchInfo != null && !TextUtils.isEmpty(curPatchInfo.filePath)) {
                File curPatchFile = new File(curPatchInfo.filePath);
                Logger.info(TAG, "Keep current pat file:" + curPatchFile.getAbsolutePath());
                fullFileNameSet.add(curPatchFile.getAbsolutePath());
            }
            // 保留等待重合过程中的补丁文件
            JSONObject patchInfo2Json = PhoenixPrefs.loadPatchTask(context);
            if (patchInfo2Json != null) {
                DownloadInfo taskPatchInfo = PhoenixPrefs.parsePatchInfo(patchInfo2Json);
                if (taskPatchInfo != null && !TextUtils.isEmpty(taskPatchInfo.filePath)) {
                    File taskPatchFile = new File(taskPatchInfo.filePath);
                    Logger.info(TAG, "Keep pending pat file:" + taskPatchFile.getAbsolutePath());
                    fullFileNameSet.add(taskPatchFile.getAbsolutePath());
                }
            }
        } catch (Throwable t) {
            Logger.warnPatch("Scan for keep files error:" + t.getMessage());
            // Any failure while building the keep set cancels this phase. No downloaded file is
            // deleted, since a partial keep set could remove a file still in use.
            childFileArray = null;
        } finally {
            if (patchLock != null) {
                ProcessUtils.releaseLock(patchLock);
            }
        }

        // 开始清理文件
        if (childFileArray != null) {
            for (File subFile : childFileArray) {
                // Only plain files in the download directory are candidates; subdirectories there
                // are never touched.
                if (subFile.isFile()) {
                    // 保留"保留文件列表"中的文件
                    if (fullFileNameSet.contains(subFile.getAbsolutePath())) {
                        continue;
                    }
                    if (subFile.delete()) {
                        Logger.info(TAG, "Removed file: " + subFile.getAbsolutePath());
                        removedCount++;
                    } else {
                        Logger.info(TAG, "Failed to remove file: " + subFile.getAbsolutePath());
                    }
                }
            }
        }

        /*
         *  清理Tinker专属的目录
         */
        boolean canScan = false;
        // 根据“保留补丁文件列表”清理tinker目录
        fullFileNameSet = new HashSet<String>(2);
        // Second phase: the keep set now holds version directory names, not paths, because it is
        // matched with getName() below.
        File extPatchDir = SharePatchFileUtil.getPatchDirectory(context);
        childFileArray = extPatchDir.listFiles();
        patchLock = null;
        try {
            patchLock = ProcessUtils.getPatchLock(context);
            // 保留当前补丁版本
            DownloadInfo patchInfo = PhoenixPrefs.parsePatchInfo(PhoenixPrefs.loadPatchTask(context));
            File curPatchDir = SharePatchFileUtil.getPatchDirectory(context);
            if (patchInfo != null && !TextUtils.isEmpty(patchInfo.extraData)) {
                Logger.info(TAG, "Keep the pending version:" + patchInfo.extraData);
                fullFileNameSet.add(SharePatchFileUtil.getPatchVersionDirectory(patchInfo.extraData));
            }
            // 遍历保留 new、old版本
            Logger.info(TAG, "We try to clean up some rooms.");
            // canScan stays true only if reading Tinker's patch info below succeeds. Any exception
            // resets it, and then no Tinker directory is deleted.
            canScan = true;
            File lockFile = SharePatchFileUtil.getPatchInfoLockFile(curPatchDir.getAbsolutePath());
            File patchInfoFile = SharePatchFileUtil.getPatchInfoFile(curPatchDir.getAbsolutePath());
            // Both the new and the old version directories named in Tinker's patch info file are
            // kept.
            SharePatchInfo oldInfo = SharePatchInfo.readAndCheckPropertyWithLock(
                    patchInfoFile, lockFile);
            if (oldInfo != null) {
                if (oldInfo.newVersion != null) {
                    Logger.info(TAG, "Keep the new version:" + oldInfo.newVersion);
                    fullFileNameSet.add(SharePatchFileUtil.getPatchVersionDirectory(oldInfo.newVersion));
                }
                if (oldInfo.oldVersion != null) {
                    Logger.info(TAG, "Keep the old version:" + oldInfo.oldVersion);
                    fullFileNameSet.add(SharePatchFileUtil.getPatchVersionDirectory(oldInfo.oldVersion));
                }
            }
        } catch (Throwable t) {
            canScan = false;
        } finally {
            if (patchLock != null) {
                ProcessUtils.releaseLock(patchLock);
            }
        }

        // 开始清理文件夹
        if (canScan && childFileArray != null) {

            for (File subFile : childFileArray) {
                if (subFile.isDirectory()) {
                    // 保留"保留文件列表"中的文件
                    if (fullFileNameSet.contains(subFile.getName())) {
                        continue;
                    }
                    // 根据 patch- 前缀 清理
                    if (subFile.getName().startsWith("patch-")) {
                        Logger.info(TAG, "=================> delete " + subFile.getAbsolutePath());
                        if (SharePatchFileUtil.deleteDir(subFile)) {
                            Logger.info(TAG, "Delete succeeded.");
                            removedCount++;
                        } else {
                            Logger.info(TAG, "Delete failed!");
                        }
                    }
                }
            }
        }
        // True when at least one file or directory was deleted in either phase.
        return removedCount > 0;
    }

    @Override
    public String getPatchType() {
        return "Tinker";
    }

    /**
     * 加载补丁, 返回应用结果
     */
    @Override
    public RetryRecord loadPatches(Context context) {
        // Runs in three stages. First, in the main process only, a finished merge (task status 4)
        // is made current in Tinker's info file and the database. Second, the database row is used
        // to apply the patch, guarded by the unsafe counter. Returns null when nothing needs
        // recording; otherwise it returns a record with 0 or a negative code.
        String signature = DeviceInfo2.getSignature(context);
        Object patchLock = null;
        DownloadInfo patch = null;
        // 补丁合并进程中不加载补丁
        if (ShareTinkerInternals.isInPatchProcess(context)) {
            return null;
        }
        try {
            patchLock = ProcessUtils.getPatchLock(context);
            JSONObject jsonObject = PhoenixPrefs.loadPatchTask(context);
            // Only the main process promotes the task; other processes just read the database row
            // below.
            if (jsonObject != null && jsonObject.has("patchInfo") && ProcessUtils.isMainProcess(context)) {
                DownloadInfo taskPatch = DownloadInfo.fromJson(jsonObject.getJSONObject("patchInfo"));
                // 合并已完成, 同步tinker补丁信息和db记录
                if (4 == taskPatch.status) {
                    try {
                        Logger.info(TAG, "Merge is finished, now try to make it available. info:"
                                + taskPatch.toString());
                        String patchId = taskPatch.patchInfo.patchId;
                        // taskVersion is the MD5 version that tryPatch compared against extraData.
                        // A null value becomes "" so the equals check below cannot throw.
                        String taskVersion = taskPatch.extraData != null ? taskPatch.extraData : "";
                        File patchDirectory = SharePatchFileUtil.getPatchDirectory(context);
                        File patchInfoLockFile = SharePatchFileUtil.getPatchInfoLockFile(patchDirectory.getAbsolutePath());
                        File patchInfoFile = SharePatchFileUtil.getPatchInfoFile(patchDirectory.getAbsolutePath());
                        SharePatchInfo info = SharePatchInfo.readAndCheckPropertyWithLock(patchInfoFile,
                                patchInfoLockFile);
                        // Tinker's info file is rewritten when it is missing or names a different
                        // new version; a file whose newVersion is null is left as is. The values
                        // come from the fields tryPatch stored next to patchInfo. getString throws
                        // if newVersion or oatDir is absent, and the inner catch then leaves patch
                        // null.
                        if (info == null || info.newVersion != null && !info.newVersion.equals(taskVersion)) {
                            Logger.info(TAG, "Current tinker patch version is not equal to new one.");
                            String newVersion = jsonObject.getString("newVersion");
                            String oldVersion = jsonObject.optString("oldVersion", null);
                            String fingerPrint = jsonObject.optString("fingerPrint", null);
                            String oatDir = jsonObject.getString("oatDir");
                            if (info == null) {
                                info = new SharePatchInfo(oldVersion, newVersion, false, false, fingerPrint, oatDir);
                            } else {
                                info.newVersion = newVersion;
                                info.oldVersion = oldVersion;
                                info.fingerPrint = fingerPrint;
                                info.oatDir = oatDir;
                            }
                            SharePatchInfo.rewritePatchInfoFileWithLock(patchInfoFile, info, patchInfoLockFile);
                        }
                        patch = PatchInfoDao.getInstance().queryPatchInfo(context, signature);
                        // The row is replaced when none exists or it names another patch id. The
                        // task is stored with status 1 and no error code, so the apply step below
                        // accepts it.
                        if (patch == null || patch.patchInfo != null && !patch.patchInfo.patchId.equals(patchId)) {
                            Logger.info(TAG, "We should update the database too.");
                            taskPatch.status = 1;
                            taskPatch.errorCode = null;
                            PatchInfoDao.getInstance().insertPatchInfo(context, taskPatch, true);
                            patch = taskPatch;
                        }
                    } catch (Throwable thr) {
                        thr.printStackTrace();
                    }
                    // The task is cleared after the attempt whether promotion succeeded or not, so
                    // promotion runs at most once per finished merge.
                    PhoenixPrefs.savePatchTask(context, new JSONObject());
                }
            }
            // Without a successful promotion, the row stored for the current signature is used.
            if (patch == null) {
                Logger.info(TAG, "Load record from db.");
                patch = PatchInfoDao.getInstance().queryPatchInfo(context, signature);
            }
        } catch (Throwable thr) {
            thr.printStackTrace();
        } finally {
            if (patchLock != null) {
                ProcessUtils.releaseLock(patchLock);
            }
        }

        Logger.info(TAG, "loadPatches ---> patchInfo : " + (patch != null ? patch.toString() : "null"));
        // Only rows with status 1 and a non-empty patch id reach apply; any other case returns
        // null without touching the counter.
        if (patch != null && patch.patchInfo != null && 1 == patch.status) {
            String patchId = patch.patchInfo.patchId;
            if (!TextUtils.isEmpty(patchId)) {
                int unsafeCount = PhoenixPrefs.getUnsafeCount(context, patchId);
                Logger.info(TAG, "Unsafe count=" + unsafeCount);
                RetryRecord rcrd = null;
                // The counter rises before each apply and is cleared only after a reported failure
                // or a completed initialization. After 20 starts that reached neither point, the
                // patch is not loaded again; a record with -7 and state 0 is returned instead.
                if (unsafeCount >= 20) {
                    Logger.warn(TAG, "Unsafe count:" + unsafeCount + ", will recover to base.");
                    rcrd = new RetryRecord();
                    rcrd.retryCount = -7;
                    rcrd.fileName = patchId;
                    rcrd.state = 0;
                } else {
                    PatchSupplier supplier = preparePatch(context, patch);
                    if (supplier != null) {
                        int countBeforeApply = PhoenixPrefs.incrementUnsafeCount(context, patchId);
                        Logger.info(TAG, "Unsafe count before apply:" + countBeforeApply);
                        // Reset so that finally releases only a lock taken in this block; the
                        // earlier lock was already released.
                        patchLock = null;
                        try {
                            rcrd = supplier.apply();
                        } catch (Throwable thr) {
                            // An exception thrown out of apply is recorded as -3, the same code
                            // TinkerPatch.apply uses for its own exceptions.
                            rcrd = new RetryRecord();
                            rcrd.retryCount = -3;
                            rcrd.fileName = patchId;
                            rcrd.state = 0;
                            Logger.error(TAG, "Apply patch erp:" + thr.getMessage());
                        }
                    }
                }
                try {
                    if (rcrd != null) {
                        patchLock = ProcessUtils.getPatchLock(context);
                        // On failure the row gets status -1, so this path won't apply it again,
                        // and the counter is cleared so it does not carry over.
                        if (rcrd.retryCount != 0) {
                            Logger.error(TAG, "打补丁过程中检测到程序发生异常, err:" + rcrd.retryCount);
                            PatchInfoDao.getInstance().updatePatchStatus(context, rcrd.fileName, rcrd.retryCount, -1);
                            StatInfoDao.getInstance().saveStatInfo(context, rcrd);
                            PhoenixPrefs.setUnsafeCount(context, patchId, 0);
                        } else {
                            // On success both the counter reset and the row update wait for
                            // onAfterApplicationInitialized. A start that stops during
                            // initialization still counts as unsafe. Example: a row with errorCode
                            // -13 and a result of 0 sets mNeedUpdateErrorCodePatchId, while
                            // errorCode 0 does not.
                            mPatchIdForUnsafeCountReset = patchId;
                            if (patch.errorCode == null) {
                                mNeedUpdateErrorCodePatchId = patchId;
                            } else if (patch.errorCode.intValue() != rcrd.retryCount) {
                                Logger.warn(TAG, "Last patch error is " + patch.errorCode
                                        + ",but we patch it again and success!");
                                mNeedUpdateErrorCodePatchId = patchId;
                            }
                        }
                    } else {
                        // A null record means handleResult chose not to record anything, so the
                        // counter is cleared at once.
                        PhoenixPrefs.setUnsafeCount(context, patchId, 0);
                        Logger.info(TAG, "Unsafe count reset to 0");
                    }
                } catch (Throwable thr) {
                    Logger.warn(TAG, "Handle patch apply result error:" + thr.getMessage());
                } finally {
                    if (patchLock != null) {
                        ProcessUtils.releaseLock(patchLock);
                    }
                }
                return rcrd;
            }
        }
        return null;
    }

    @Override
    public void onBeforeApplicationInitialze(Application application) {
        Logger.info(TAG, "onBeforeApplicationInitialze ----->");

        try {
            // Builds and registers Tinker with the reporters and listener, flag value 7 and load
            // verification off. It installs Tinker with the result intent captured during apply,
            // TinkerResultService and PhoenixUpgradePatch. Then it activates the patch's native
            // library folder for the first supported ABI.
            TinkerLoadReporter loadReporter = new TinkerLoadReporter(application);
            TinkerPatchReporter patchReporter = new TinkerPatchReporter(application);
            TinkerPatchListener patchListener = new TinkerPatchListener(application);

            Tinker tinker = new Tinker.Builder(application).tinkerFlags(7)
                    .loadReport(loadReporter)
                    .listener(patchListener)
                    .patchReporter(patchReporter)
                    .tinkerLoadVerifyFlag(false)//tinker: 设置false,防止额外的签名校验
                    .build();
            // Registering the instance makes Tinker.with(context) in tryPatch return this
            // configured instance.
            Tinker.create(tinker);

            Intent resultIntent = mLastTinkerResultIntent;
            if (resultIntent == null) {
                // No apply ran in this process, for example because loadPatches returned early. A
                // synthetic intent with return code -1 stands in for the load result.
                resultIntent = new Intent();
                ShareIntentUtil.setIntentReturnCode(resultIntent, -1);
            }
            Logger.info(TAG, "onBeforeApplicationInitialze -----> tinker.install");
            tinker.install(resultIntent, TinkerResultService.class, new PhoenixUpgradePatch());

            TinkerLoadResult result = tinker.getTinkerLoadResultIfPresent();
            if (result.libs != null) {
                String[] supportedAbis = CpuAbiUtil.getSupportedAbis();
                Logger.info(TAG, "supportedABI ----------->  " + supportedAbis);
                // ABIs are tried in CpuAbiUtil's order. The first whose lib/<abi> folder exists
                // under the patch library directory is installed, and the method returns; if none
                // matches, only a warning is logged.
                for (String str : supportedAbis) {

                    File file = new File(result.libraryDirectory, "lib/" + str);
                    if (file.exists()) {
                        Logger.info(TAG, "libraryABI folder is exist, path: " + file.getPath());
                        TinkerLoadLibrary.installNavitveLibraryABI(application
                                .getApplicationContext(), str);
                        return;
                    }
                }
                Logger.warn(TAG, "Some libs exists in the package but not suitable CPU arch supported!");
            } else {
                Logger.info(TAG, "No libs in package.");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBeforeApplicationAttach(Application application, Context baseContext) {
        // 将TinkerLog输出到Logger
        TinkerLog.setTinkerLogImp(new TinkerLog.TinkerLogImp() {
            @Override
            public void v(String tag, String msg, Object... objects) {
                // Tinker passes a format string plus arguments. Formatting happens only when
                // arguments are present, so a message containing a literal % with no arguments is
                // logged unchanged; the four sibling methods do the same.
                if (objects == null || objects.length == 0) {
                    Logger.verbose(tag, msg);
                } else {
                    Logger.verbose(tag, String.format(msg, objects));
                }
            }

            @Override
            public void i(String tag, String msg, Object... objects) {
                if (objects == null || objects.length == 0) {
                    Logger.info(tag, msg);
                } else {
                    Logger.info(tag, String.format(msg, objects));
                }
            }

            @Override
            public void w(String tag, String msg, Object... objects) {
                if (objects == null || objects.length == 0) {
                    Logger.warn(tag, msg);
                } else {
                    Logger.warn(tag, String.format(msg, objects));
                }
            }

            @Override
            public void d(String tag, String msg, Object... objects) {
                if (objects == null || objects.length == 0) {
                    Logger.debug(tag, msg);
                } else {
                    Logger.debug(tag, String.format(msg, objects));
                }
            }

            @Override
            public void e(String tag, String msg, Object... objects) {
                if (objects == null || objects.length == 0) {
                    Logger.error(tag, msg);
                } else {
                    Logger.error(tag, String.format(msg, objects));
                }
            }

            @Override
            public void printErrStackTrace(String tag, Throwable tr, String format, Object... objects) {
                // The message is built the same way, and a null format becomes an empty string.
                // The stack trace is appended after two spaces.
                final String msg;

                if (objects != null && objects.length != 0) {
                    msg = String.format(format, objects);
                } else {
                    msg = format;
                }

                Logger.error(tag, (msg == null ? "" : msg) + "  " + Log.getStackTraceString(tr));
            }
        });

        // The log hook is installed before the superclass hook runs.
        super.onBeforeApplicationAttach(application, baseContext);
    }

    @Override
    public void onAfterApplicationInitialized(Application self) {
        // Initialization finished after a successful load, so the unsafe counter for that patch
        // starts over.
        if (mPatchIdForUnsafeCountReset != null && mPatchIdForUnsafeCountReset.length() > 0) {
            PhoenixPrefs.setUnsafeCount(self, mPatchIdForUnsafeCountReset, 0);
            Logger.info(TAG, "Unsafe count reset to 0");
        }

        // Under the lock, the current row must still be the same patch with status 1 before it is
        // set to error code 0 and a success stats row is saved. Otherwise, or on any exception,
        // nothing is written.
        if (mNeedUpdateErrorCodePatchId != null) {
            Object patchLock = null;
            Context context = self.getApplicationContext();
            try {
                patchLock = ProcessUtils.getPatchLock(context);
                String curSig = DeviceInfo2.getSignature(context);
                DownloadInfo info = PatchInfoDao.getInstance().queryPatchInfo(context, curSig);
                if (info != null && info.patchInfo.patchId.equals(mNeedUpdateErrorCodePatchId)
                        && 1 == info.status) {
                    PatchInfoDao.getInstance().updatePatchStatus(context, mNeedUpdateErrorCodePatchId, 0, 1);

                    RetryRecord rcrd = new RetryRecord();
                    rcrd.fileName = info.patchInfo.patchId;
                    rcrd.retryCount = 0;
                    StatInfoDao.getInstance().saveStatInfo(context, rcrd);
                }
            } catch (Throwable thr) {

            } finally {
                if (patchLock != null) {
                    ProcessUtils.releaseLock(patchLock);
                }
            }
        }
    }

    @Override
    protected PatchSupplier preparePatch(Context context, DownloadInfo patchInfo) {
        // Clears the previous result so an intent from an earlier apply cannot reach
        // tinker.install.
        mLastTinkerResultIntent = null;
        return new TinkerPatch(context, patchInfo);
    }

    /**
     * 应用Tinker补丁
     *
     */
    public class TinkerPatch implements PatchSupplier {

        /**
         * Context and database record captured by preparePatch; apply runs Tinker's load inside
         * the current process.
         */
        private Context mBaseContext;
        private DownloadInfo mPatchInfo;

        public TinkerPatch(Context baseContext, DownloadInfo patch) {
            mBaseContext = baseContext;
            mPatchInfo = patch;
        }

        @Override
        public RetryRecord apply() {
            // Returns null when an input is missing or handleResult yields null; otherwise it
            // returns a record holding the mapped code. attachBaseContext on TinkerAppWrapper runs
            // TinkerApplication's load, which builds TinkerAppLike with the result intent and
            // stores it in rsIntent.
            RetryRecord rcrd = null;
            Logger.info(TAG, "apply --->");
            if (mBaseContext == null || mPatchInfo == null || mPatchInfo.patchInfo == null) {
                return null;
            }
            try {
                rcrd = new RetryRecord();
                rcrd.fileName = mPatchInfo.patchInfo.patchId;

                TinkerAppWrapper tapw = new TinkerAppWrapper(7);
                tapw.attachBaseContext(mBaseContext);

                // Kept in the outer field, because onBeforeApplicationInitialze later hands this
                // intent to tinker.install.
                mLastTinkerResultIntent = tapw.rsIntent;
                ShareIntentUtil.getIntentReturnCode(mLastTinkerResultIntent);

                Integer error = handleResult(mBaseContext, mPatchInfo, mLastTinkerResultIntent);
                if (error != null) {
                    rcrd.retryCount = error;
                    return rcrd;
                }
                return null;
            } catch (Throwable thr) {
                if (rcrd == null) {
                    rcrd = new RetryRecord();
                }
                rcrd.fileName = mPatchInfo.patchInfo.patchId;
                // Any exception during the load is reported as -3, with fileName set again in case
                // the record was created before the failure.
                rcrd.retryCount = -3;
                thr.printStackTrace();
            }
            return rcrd;
        }

        public DownloadInfo getInfo() {
            return mPatchInfo;
        }
    }

    /*
     *  在当前进程中触发Tinker加载, 加载结果由TinkerAppLike写入rsIntent
     */
    public static class TinkerAppWrapper extends TinkerApplication {

        /**
         * Filled in by TinkerAppLike's constructor while attachBaseContext runs; it stays null
         * until then.
         */
        public Intent rsIntent;

        protected TinkerAppWrapper(int tinkerFlags) {
            // TinkerAppLike's class name is the delegate that TinkerApplication instantiates
            // during attach.
            super(tinkerFlags, TinkerAppLike.class.getName());
        }

        @Override
        protected void attachBaseContext(Context base) {
            // Safe mode must be set before super.attachBaseContext, because the load runs inside
            // that call.
            setUseSafeMode(true);
            super.attachBaseContext(base);
        }
    }

    /**
     * will be called by TinkerAppWrapper
     */
    public static class TinkerAppLike extends ApplicationLike {
        public TinkerAppLike(Application application, int tinkerFlags,
                             boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                             long applicationStartMillisTime, Intent resultIntent) {
            // The cast holds because TinkerAppWrapper is the only class shown that names this
            // class as its delegate.
            super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                    applicationStartMillisTime, resultIntent);

            ((TinkerAppWrapper) application).rsIntent = resultIntent;
        }
    }

    /*
     * 合并写入json的 patch state
     */
    public static class PhoenixUpgradePatch extends AbstractPatch {

        @Override
        public boolean tryPatch(Context context, String tempPatchPath, PatchResult patchResult) {
            // Checks the package, copies it into its version directory and recovers dex, library
            // and resource files. On success it writes the new Tinker info fields into the pending
            // task JSON with status 4, leaving Tinker's info file for loadPatches to rewrite. Each
            // failure calls handleMergeError with the file MD5: -5 for a check exception, -8 for a
            // failed check or invalid MD5, -6 for corrupted info, -9 for copy IO, -10 for dex, -11
            // for library and -12 for resources.
            Tinker manager = Tinker.with(context);
            final File patchFile = new File(tempPatchPath);
            // tinker功能未开启
            if (!manager.isTinkerEnabled() || !ShareTinkerInternals.isTinkerEnableWithSharedPreferences(context)) {
                Logger.error(TAG, "UpgradePatch tryPatch:patch is disabled, just return");
                return false;
            }
            // patch文件未找到
            if (!SharePatchFileUtil.isLegalFile(patchFile)) {
                Logger.error(TAG, "UpgradePatch tryPatch:patch file is not found, just return");
                return false;
            }
            // 计算md5值
            String fileMd5 = SharePatchFileUtil.getMD5(patchFile);
            // md5计算失败
            if (fileMd5 == null) {
                Logger.error(TAG, "UpgradePatch tryPatch:patch md5 is null, just return");
                return false;
            }

            //检查patch文件
            int returnCode;
            ShareSecurityCheck checker = new ShareSecurityCheck(context);
            try {
                returnCode = ShareTinkerInternals.checkTinkerPackage(context, manager.getTinkerFlags(), patchFile, checker);
            } catch (Throwable e) {
                Logger.errorPatch("check Pat Exception:" + e.getMessage());
                // 检查出异常
                handleMergeError(context, fileMd5, -5);
                return false;
            }

            if (returnCode != 0) {
                Logger.error(TAG, "UpgradePatch tryPatch:onPatchPackageCheckFail");
                //verify fail
                manager.getPatchReporter().onPatchPackageCheckFail(patchFile, returnCode);
                // 检查失败结果录入
                handleMergeError(context, fileMd5, -8);
                return false;
            }

            patchResult.patchVersion = fileMd5;
            Logger.info(TAG, "UpgradePatch tryPatch:patchMd5:" + fileMd5);

            //check patch version file
            final String patchDirectory = manager.getPatchDirectory().getAbsolutePath();
            File patchInfoLockFile = SharePatchFileUtil.getPatchInfoLockFile(patchDirectory);
            File patchInfoFile = SharePatchFileUtil.getPatchInfoFile(patchDirectory);
            final SharePatchInfo oldInfo = SharePatchInfo.readAndCheckPropertyWithLock(patchInfoFile, patchInfoLockFile);

            SharePatchInfo newInfo;
            //already have patch
            if (oldInfo != null) {
                // Existing info counts as corrupted unless old version, new version and oat
                // directory are all present.
                if (oldInfo.oldVersion == null || oldInfo.newVersion == null || oldInfo.oatDir == null) {
                    Logger.error(TAG, "UpgradePatch tryPatch:onPatchInfoCorrupted");
                    manager.getPatchReporter().onPatchInfoCorrupted(patchFile, oldInfo.oldVersion, oldInfo.newVersion);
                    handleMergeError(context, fileMd5, -6);
                    return false;
                }

                if (!SharePatchFileUtil.checkIfMd5Valid(fileMd5)) {
                    Logger.error(TAG, "UpgradePatch tryPatch:onPatchVersionCheckFail md5 is invalid");
                    manager.getPatchReporter().onPatchVersionCheckFail(patchFile, oldInfo, fileMd5);
                    handleMergeError(context, fileMd5, -8);
                    return false;
                }
                //存在则read,更新部分patch info
                String oat_dir = oldInfo.oatDir.equals("interpet") ? "changing" : oldInfo.oatDir;
                newInfo = new SharePatchInfo(oldInfo.oldVersion, fileMd5, false, false, Build.FINGERPRINT, oat_dir);
            } else {
                //not found, create one
                newInfo = new SharePatchInfo("", fileMd5, false, false, Build.FINGERPRINT, "odex");
            }

            //check ok, we can real recover a new patch
            final String patchVersionDirectory = patchDirectory + "/" + SharePatchFileUtil.getPatchVersionDirectory(fileMd5);

            // The version directory and the copied file inside it are both named from the MD5.
            Logger.info(TAG, "UpgradePatch tryPatch:patchVersionDirectory:" + patchVersionDirectory);

            //copy file
            final File destPatchFile = new File(patchVersionDirectory + "/"
                    + SharePatchFileUtil.getPatchVersionFile(fileMd5));

            try {
                // check md5 first
                String currentMd5 = SharePatchFileUtil.getMD5(destPatchFile);

                if (!fileMd5.equals(currentMd5)) {
                    SharePatchFileUtil.copyFileUsingStream(patchFile, destPatchFile);
                }
            } catch (IOException e) {
                e.printStackTrace();
                manager.getPatchReporter().onPatchTypeExtractFail(patchFile, destPatchFile, patchFile.getName(), 1);
                // copy文件IO错误录入
                handleMergeError(context, fileMd5, -9);
                return false;
            }

            // Recovery runs dex, then library, then resources, then waits for dex optimization.
            // The first failing step stops the merge with its own code.
            if (!TinkerDiffPatchUtil.tryRecoverDexFiles(manager, checker, context, patchVersionDirectory, destPatchFile)) {
                Logger.error(TAG, "UpgradePatch tryPatch:new patch recover, try patch dex failed");
                // 恢复dex失败错误录入
                handleMergeError(context, fileMd5, -10);
                return false;
            }
            // 恢复library失败错误录入
            if (!TinkerDiffPatchUtil.tryRecoverLibraryFiles(manager, checker, context, patchVersionDirectory, destPatchFile)) {
                Logger.error(TAG, "UpgradePatch tryPatch:new patch recover, try patch library failed");
                handleMergeError(context, fileMd5, -11);
                return false;
            }
            // 恢复resource失败错误录入
            if (!TinkerDiffPatchUtil.tryRecoverResourceFiles(manager, checker, context, patchVersionDirectory, destPatchFile)) {
                Logger.error(TAG, "UpgradePatch tryPatch:new patch recover, try patch resource failed");
                handleMergeError(context, fileMd5, -12);
                return false;
            }
            if (!TinkerDiffPatchUtil.waitAndCheckDexOptFile(patchFile, manager)) {
                Logger.error(TAG, "UpgradePatch tryPatch:new patch recover, check dex opt file failed");
                // 检查dex失败录入
                handleMergeError(context, fileMd5, -10);
                return false;
            }

            // 将新的补丁信息写入json记录
            Object patchLock = null;
            try {
                patchLock = ProcessUtils.getPatchLock(context);
                JSONObject jsonObject = PhoenixPrefs.loadPatchTask(context);
                if (jsonObject != null && jsonObject.has("patchInfo")) {
                    DownloadInfo patch = DownloadInfo.fromJson(jsonObject.getJSONObject("patchInfo"));
                    // The JSON task changes only when its extraData equals the new MD5. Otherwise
                    // tryPatch still returns true, but loadPatches finds no status-4 task to
                    // promote.
                    if (patch != null && newInfo.newVersion.equals(patch.extraData)) {
                        Logger.info(TAG, "Write tinker newInfo to json record.");
                        jsonObject.put("newVersion", newInfo.newVersion);
                        jsonObject.put("oldVersion", newInfo.oldVersion);
                        jsonObject.put("fingerPrint", newInfo.fingerPrint);
                        jsonObject.put("oatDir", newInfo.oatDir);
                        patch.status = 4;
                        patch.errorCode = null;
                        jsonObject.put("patchInfo", patch.toJson());
                        PhoenixPrefs.savePatchTask(context, jsonObject);
                    }
                }
            } catch (Throwable thr) {
                // A failure while recording wipes the pending task and reports the merge as
                // failed.
                PhoenixPrefs.savePatchTask(context, new JSONObject());
                return false;
            } finally {
                if (patchLock != null) {
                    ProcessUtils.releaseLock(patchLock);
                }
            }

            //all is ok!
            Logger.warn(TAG, "UpgradePatch tryPatch: done, it is ok");
            // Tinker's info file is not touched here; the new version becomes current only when
            // loadPatches promotes the recorded task.
            return true;
        }

    }
}
