/*
 * Uploads one day's log file, chosen by LogWorker, through the ConfigApi. It keeps a
 * comma-terminated list of dates not yet uploaded in ClogUtils storage in step with each result.
 * notifyListener runs right after the upload attempt, before that list is updated and before
 * callback gets the outcome.
 */
package com.cn21.cn21log;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public final class UploadTask extends LogTask {
    UploadCallback callback;
    private Context context;
    SendAction logItem;

    public UploadTask(Context context, ConfigApi api) {
        this.context = context;
        this.api = api;
    }

    @Override
    protected final void onPrepare() {
        String forUpload = ClogUtils.getLastUnUpload(context);
        if (!TextUtils.isEmpty(forUpload) && forUpload.contains(",")) {
            ClogUtils.saveLastUnUpload(context, forUpload.replace(logItem.logDate + ",", ""));
        }
    }

    @Override
    public final void run() {
        if (logItem != null && !TextUtils.isEmpty(logItem.logDate)) {
            if (TextUtils.isEmpty(logItem.filePath)) {
                notifyListener();
            } else {
                File logFile = new File(logItem.filePath);
                BaseResponse response = api.upload(logItem.logDate, logFile,
                        logItem.appKey, logItem.phoneNumber, logItem.userId, logItem.appVersion, logItem.logVersion,
                        logItem.configVersion, logItem.channel, logItem.timestamp, logItem.deviceId, logItem.configUserId);
                notifyListener();
                String forUpload = ClogUtils.getLastUnUpload(context);
                // Code 0 is success: the uploaded file, or the copy of today's file, is deleted
                // and the date is removed from the list.
                if (response != null && 0 == response.code) {
                    logFile.delete();
                    if (!TextUtils.isEmpty(forUpload) && forUpload.contains(",")) {
                        ClogUtils.saveLastUnUpload(context, forUpload.replace(logItem.logDate + ",", ""));
                    }
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else {
                    // On failure a copy is always discarded, and the date is added to the list
                    // once, e.g. "d1," becomes "d1,d2,".
                    if (logFile.getName().contains(".copy")) {
                        logFile.delete();
                    }
                    if (!forUpload.contains(logItem.logDate)) {
                        ClogUtils.saveLastUnUpload(context, forUpload + logItem.logDate + ",");
                    }
                    // For these two codes the original file, the path without ".copy", is deleted
                    // as well, so that date is not uploaded again.
                    if (response != null && (-10008 == response.code
                            || -10003 == response.code)) {
                        if (!TextUtils.isEmpty(logItem.filePath)) {
                            File logFileCopy = new File(logItem.filePath.replace(".copy", ""));
                            if (logFileCopy.exists() && logFileCopy.isFile()) {
                                logFileCopy.delete();
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            }
        } else {
            // Without a logItem or date nothing is uploaded, but the listener is still notified so
            // the worker can go on.
            notifyListener();
        }
    }

    interface UploadCallback {
        void onResult(boolean result);
    }
}
