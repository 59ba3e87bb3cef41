/*
 * Turns a downloaded dex patch into a PatchSupplier and applies it. The base loader calls
 * preparePatch with a DownloadInfo. The returned DexPatchApplier's apply method checks that the
 * file exists and verifies its MD5 against the patch checksum. It then hands the path to the
 * loader class's loadPatch, which puts the dex in front of the app class loader's own dex. The
 * outcome comes back as a RetryRecord whose retryCount is 0 on success and a negative code on each
 * kind of failure.
 */
package com.cn21.phoenix.patch.dex;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.phoenix.patch.PatchSupplier;
import com.cn21.phoenix.model.DownloadInfo;
import com.cn21.phoenix.model.RetryRecord;
import com.cn21.phoenix.patch.dex.loader.PatchLoader;
import com.cn21.phoenix.utils.Logger;
import com.cn21.phoenix.utils.Md5Verifier;

import java.io.File;

/**
 * dex补丁处理类
 */
public class DexPatchManager extends com.cn21.phoenix.patch.PatchLoader {

    public DexPatchManager() {
        Logger.infoPatch("create DexPatchManager");
    }

    /**
     * 获取补丁类型
     */
    @Override
    public String getPatchType() {
        return "DEXPatch";
    }

    /**
     * 通过DownloadInfo创建PatchSupplier对象
     */
    @Override
    protected PatchSupplier preparePatch(Context context, DownloadInfo downloadInfo) {
        // Only stores the inputs; no file is touched until apply runs.
        return  new DexPatchApplier(context, downloadInfo);
    }

    /**
     * dex补丁处理类，实现PatchSupplier接口的apply方法，
     * 校验补丁文件后将dex注入到ClassLoader中
     */
    public static class DexPatchApplier implements PatchSupplier {
        private static final String TAG = DexPatchApplier.class.getSimpleName();

        public Context context;

        public DownloadInfo patchInfo;

        public DexPatchApplier(Context context, DownloadInfo patchInfo) {
            this.context = context;
            this.patchInfo = patchInfo;
        }

        /**
         * 补丁文件应用处理
         * 将dex文件写入ClassLoader链表
         */
        @Override
        public RetryRecord apply() {
            // Stays null when the DownloadInfo or its nested patchInfo is null, so callers get
            // null rather than a record in that case.
            RetryRecord result = null;
            if (null != patchInfo && null != patchInfo.patchInfo) {
                result = new RetryRecord();
                // The record is keyed by patch id, not by file path.
                result.fileName = patchInfo.patchInfo.patchId;
                Logger.info(TAG, "mPatchInfo.filePath -->" + patchInfo.filePath);
                if (!TextUtils.isEmpty(patchInfo.filePath) && new File(patchInfo.filePath).exists()) {
                    File patchFile = new File(patchInfo.filePath);
                    // A file that exists but whose MD5 differs from the checksum gets the same -2
                    // code as a missing file, so only the log tells the two apart.
                    if (Md5Verifier.verifyMd5(patchFile, patchInfo.patchInfo.checksum)) {
                        try {
                            // 通过反射将dex写入DexPathList的dexElements
                            if (!PatchLoader.loadPatch(context, patchInfo.filePath)) {
                                throw new IllegalStateException("inject " + patchInfo.filePath + " failed");
                            }
                            result.retryCount = 0;
                            Logger.infoPatch("补丁成功");
                        } catch (Exception e) {
                            e.printStackTrace();
                            // -3 marks a failure during injection, as opposed to the -2 codes for
                            // file problems found before injection.
                            result.retryCount = -3;
                            Logger.infoPatch("补丁文件过程异常");
                        }
                    } else {
                        result.retryCount = -2;
                        Logger.infoPatch("补丁文件与校验码不符");
                    }
                } else {
                    result.retryCount = -2;
                    Logger.infoPatch("找不到补丁文件");
                }
            }
            return result;
        }



    }
}
