/*
 * Adds a free-space check and failure reporting to the library's patch check. patchCheck runs the
 * default checks first. Only when those pass does it require free space of twice the patch size,
 * returning -21 if that is not available. Any nonzero code tells PhoenixService that the merge
 * failed, and code -7 is also passed to TinkerPatchManager.handleMergeError with -5.
 */
package com.cn21.phoenix.patch.tinker.listener;

import android.app.ActivityManager;
import android.content.Context;

import com.cn21.phoenix.patch.tinker.TinkerPatchManager;
import com.cn21.phoenix.service.PhoenixService;
import com.cn21.phoenix.utils.DeviceStateUtils;
import com.cn21.phoenix.utils.Logger;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

/**
 * 合并补丁监听接口
 */
public class TinkerPatchListener extends DefaultPatchListener {
    private static final String       TAG                              = "TinkerPatchListener";

    protected static final long       NEW_PATCH_RESTRICTION_SPACE_SIZE_MIN = 62914560L;
    private final int                 maxMemory;

    public TinkerPatchListener(Context context) {
        super(context);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass reports megabytes, and the value is only logged here.
        maxMemory = am.getMemoryClass();
        TinkerLog.i(TAG, "application maxMemory:" + maxMemory);
    }

    /**
     * 重写此方法是为了检查下补丁合并过程中需要的资源是否满足
     * 合并时候的预处理，如果不满足，则直接返回合并失败
     */
    @Override
    public int patchCheck(String path, String patchMd5) {
        Logger.info(TAG, "patchCheck  -------------> ");

        Logger.info(TAG, "path : " + path + "  ,   patchMd5: " + patchMd5);
        TinkerLog.i(TAG, "receive a patch file: %s, file size:%d", path, SharePatchFileUtil.getFileOrDirectorySize(new File(path)));
        int returnCode = super.patchCheck(path, patchMd5);
        if (returnCode == 0) {
            // For a 10 MB patch the device needs 20 MB free to pass. The size is measured again
            // here rather than reused from the log line above.
            if (DeviceStateUtils.hasFreeSpace(SharePatchFileUtil.getFileOrDirectorySize(new File(path)) * 2)) {
                returnCode = 0;
            } else {
                // 存储空间不足
                returnCode = -21;
            }
        }
        Logger.info(TAG, "patchCheck  ------------->returnCode : " + returnCode);

        if (returnCode != 0) {
            if (-7 == returnCode) {
                // Only -7 reaches this call, and it runs before the merge result is set; all other
                // nonzero codes skip it.
                TinkerPatchManager.handleMergeError(context, patchMd5, -5);
            }
            // 此处返回patchCheck非ok则表示合并失败
            PhoenixService.setTinkerMergeResult(false);
        }

        // The library treats any nonzero return as a rejected patch and does not start the merge.
        return returnCode;
    }



}
