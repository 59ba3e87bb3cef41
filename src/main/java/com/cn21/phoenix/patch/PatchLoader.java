/*
 * Base for loaders that apply a stored patch during startup, guarding against crash loops with a
 * per-patch unsafe counter kept in PhoenixPrefs. loadPatches looks up the DownloadInfo for the
 * app's signature and refuses with PatchException(-7) once the counter reaches
 * MAX_UNSAFE_PATCH_COUNT. Otherwise it raises the counter, lets the subclass's PatchSupplier
 * apply, and either resets the counter at once or defers the reset until
 * onAfterApplicationInitialized is called on the same instance. Subclasses provide getPatchType
 * and preparePatch; the remaining hooks are empty defaults.
 */
package com.cn21.phoenix.patch;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cn21.phoenix.database.PatchInfoDao;
import com.cn21.phoenix.error.PatchException;
import com.cn21.phoenix.model.DownloadInfo;
import com.cn21.phoenix.model.RetryRecord;
import com.cn21.phoenix.model.DeviceInfo2;
import com.cn21.phoenix.utils.Logger;
import com.cn21.phoenix.utils.PhoenixPrefs;

/**
 * 补丁加载接口。
 */
public abstract class PatchLoader {

    /**
     * The counter rises by one on each apply and drops to 0 only on reset. After 20 starts without
     * a reset, the stored count is 20, and the next load throws.
     */
    public static final int MAX_UNSAFE_PATCH_COUNT = 20;

    private static final String TAG = "PatchManager";

    /**
     * Holds the id whose counter still needs clearing after application init. It is null when no
     * reset is pending.
     */
    private String mPatchIdForUnsafeCountReset = null;

    /**
     * 补丁加载。需要在Application初始化前完成。
     *
     * @param context application context
     * @throws PatchException 异常.
     */
    public RetryRecord loadPatches(Context context) throws PatchException {
        // Cleared first so that a deferred reset from an earlier call can't apply to this load.
        mPatchIdForUnsafeCountReset = null;
        //获取DownloadInfo , 里面有补丁下载、安装相关的信息
        DownloadInfo patchInfo =
                PatchInfoDao.getInstance().queryPatchInfo(context, DeviceInfo2.getSignature(context));
        Logger.info(TAG, "loadPatches ---> patchInfo : " + (null != patchInfo ? patchInfo.toString() : "null"));

        if (patchInfo != null && patchInfo.patchInfo != null) {
            // Only status 1 leads to loading. Any other status, a missing record or a missing
            // patchInfo falls through to return null.
            if (1 == patchInfo.status) {

                String patchId = patchInfo.patchInfo.patchId;

                if (!TextUtils.isEmpty(patchId)) {
                    final int unsafeCount = PhoenixPrefs.getUnsafeCount(context, patchId);
                    Logger.info(TAG, "Unsafe count=" + unsafeCount);
                    // For example, a count of 20 throws here before preparePatch runs, so the
                    // counter is not raised again.
                    if (unsafeCount >= MAX_UNSAFE_PATCH_COUNT) {
                        Logger.warn(TAG, "Unsafe count:" + unsafeCount + ", will recover to base.");
                        throw new PatchException(-7);
                    }

                    //根据DownLoadInfo的信息准备要加载的补丁的文件路径、补丁签名等信息
                    PatchSupplier patchSupplier = preparePatch(context, patchInfo);
                    // A null supplier leaves the counter untouched, and the method returns null.
                    if (patchSupplier != null) {
                        //应用补丁（加载补丁代码到运行环境）.
                        int newCount = PhoenixPrefs.incrementUnsafeCount(context, patchId);
                        Logger.info(TAG, "Unsafe count before apply:" + newCount);
                        RetryRecord record = patchSupplier.apply();
                        // A non-null record defers the reset until init has completed. A null
                        // record resets the counter immediately.
                        if (record != null) {// the unsafe count is cleared after the application has initialized
                            mPatchIdForUnsafeCountReset = patchId;
                        } else {
                            PhoenixPrefs.setUnsafeCount(context, patchId, 0);
                            Logger.info(TAG, "Unsafe count reset to 0");
                        }
                        return record;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Application初始化完成后，将已加载补丁的不安全计数清零。
     */
    public void onAfterApplicationInitialized(Application application) {
        // Does nothing unless loadPatches returned a non-null record on this instance.
        if (mPatchIdForUnsafeCountReset != null && mPatchIdForUnsafeCountReset.length() > 0) {
            PhoenixPrefs.setUnsafeCount(application, mPatchIdForUnsafeCountReset, 0);
            Logger.info(TAG, "Unsafe count reset to 0");
        }
    }

    public void onBeforeApplicationAttach(Application application, Context ctx) {
    }

    public void onBeforeApplicationInitialze(Application application) {
    }

    /**
     * 清空补丁文件
     *
     * @param context application context
     */
    public boolean cleanupPatches(Context context) {
        // The default cleans nothing and reports false.
        return false;
    }

    /**
     * 返回当前PatchLoader处理的补丁类型.
     */
    public abstract String getPatchType();

    /**
     * 根据DownLoadInfo的信息创建具体要执行的加载补丁的类
     *
     * @param context   Application context
     * @param patchInfo 补丁信息
     */
    protected abstract PatchSupplier preparePatch(Context context,
            DownloadInfo patchInfo);

}
