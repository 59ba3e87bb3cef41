/*
 * Singleton that downloads a patch file into files/phoenix/patches, resumes partial transfers,
 * verifies the MD5 checksum, and records the result as the pending patch task in prefs.
 * requestDownload holds back files larger than 1 MiB on mobile data, which resumeIfWifi picks up
 * later. Otherwise startDownload prepares the file and runs the transfer on the TaskExecutor
 * thread. Progress is saved per patch id in PhoenixPrefs, so a restarted transfer continues from
 * the saved byte offset. handleDownloadResult sets the status code, writes the pending task under
 * the patch lock, and notifies the listener through the handler. The state field uses 0 for
 * initial, 1 for waiting for Wi-Fi, 2 for downloading, and 3 for finished or failed.
 */
package com.cn21.phoenix.patch;

import android.content.Context;
import android.os.Handler;

import com.cn21.phoenix.download.FileDownloader;
import com.cn21.phoenix.inter.IDownloader;
import com.cn21.phoenix.model.DeviceInfo2;
import com.cn21.phoenix.model.DownloadInfo;
import com.cn21.phoenix.utils.Logger;
import com.cn21.phoenix.utils.Md5Util;
import com.cn21.phoenix.utils.Md5Verifier;
import com.cn21.phoenix.utils.NetUtil2;
import com.cn21.phoenix.utils.PhoenixPrefs;
import com.cn21.phoenix.utils.ProcessUtils;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class PatchDownloader implements IDownloader {

    static final String TAG = PatchDownloader.class.getSimpleName();
    private volatile static PatchDownloader instance;
    /**
     * Created at class initialization and bound to the looper of the thread that loads the class.
     * It is separate from RetryableTask's handler.
     */
    protected static Handler handler = new Handler();
    private DownloadInfo patchInfo;
    private Context context;
    ResultListener listener;
    
    public volatile int state = 0;

    private PatchDownloader() {

    }

    public static PatchDownloader getInstance() {
        if (instance == null) {
            synchronized (PatchDownloader.class) {
                if (instance == null) {
                    instance = new PatchDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * getOrCreateFile only builds the path. When no file is present, progress is reset to 0 and an
     * empty file is created.
     */
    private File prepareFile(String dir, String fileName, long compSize)
        throws IOException {
        File file = getOrCreateFile(dir, fileName);
        if (file.exists()) {
            Logger.info(TAG, "断点续传 使用上次未下载完成的文件");
        } else {
            Logger.info(TAG, "下载文件不存在或与已完成大小不符，新创建下载文件");
            patchInfo.completeSize = 0;
            file = createDownloadFile(dir, fileName);
        }
        return file;
    }

    public static String getPatchDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "phoenix" + File.separator + "patches";
    }

    /**
     * Success requires both a finished transfer and a matching MD5. A file that fails the check is
     * deleted so the next attempt starts from zero.
     */
    private void handleDownloadResult(FileDownloader.DownloadResult result, DownloadInfo info, File file) {
        boolean success = false;
        try {
            if (result.success) {
                boolean verifySuccess = Md5Verifier.verifyMd5(file, info.patchInfo.checksum);
                if (verifySuccess) {
                    Logger.info(TAG, "download successful !");
                    success = true;
                } else {
                    Logger.errorPatch("Patch file MD5 checkt error!");
                    file.delete();
                }
            } else {
                Logger.info(TAG, "download not complete !");
            }

            if(success){
                info.envKey = DeviceInfo2.getSignature(context);
                // Status 3 marks a verified Tinker patch, 4 any other verified type, and 2 a
                // failed or incomplete download.
                if(ProcessUtils.isTinker(info.patchInfo.type)){
                    info.status = 3;
                } else  {
                    info.status = 4;
                }
                info.filePath = file.getAbsolutePath();
                // PatchChecker.clearPatchInfo later uses this MD5 to locate the Tinker version
                // directory to delete.
                info.extraData = SharePatchFileUtil.getMD5(file);
            } else {
                info.envKey = DeviceInfo2.getSignature(context);
                info.status = 2;
            }

            Object lock = null;
            try {
                Logger.info(TAG, "We are going to update the new patch info.");
                lock = ProcessUtils.getPatchLock(context);
                JSONObject pendingTasks = PhoenixPrefs.loadPatchTask(context);
                if(pendingTasks == null) pendingTasks = new JSONObject();
                DownloadInfo curPending = PhoenixPrefs.parsePatchInfo(pendingTasks);
                // The result is written only when there is no pending task or the pending task is
                // this same patch. If a newer check has replaced it with a different id, failure
                // is reported and the other task is left intact, and the finally block still
                // releases the lock.
                if (curPending == null || curPending.patchInfo.patchId.equals(info.patchInfo.patchId)) {
                    if (result.success) {

                    }
                    pendingTasks.put("patchInfo", info.toJson());
                    PhoenixPrefs.savePatchTask(context, pendingTasks);
                } else {
                    notifyResult(false, info);
                    return;
                }
            } finally {
                if (lock != null) ProcessUtils.releaseLock(lock);
            }
        } catch (Throwable t) {
            // A Throwable here is only logged, so the listener still receives the success value
            // computed before the failure.
            Logger.errorPatch("Handle download result error:" + t.getMessage());
        }
        notifyResult(success, info);
    }

    private void notifyResult(final boolean success, final DownloadInfo info) {
        handler.post(new Runnable() {
                         @Override
                         public void run() {
                             if (listener != null) {
                                 listener.onCallback(success, info);
                             }
                         }
                     }
        );
    }

    /**
     * The file name is the MD5 of the patch id plus ".apk", so repeated requests for one patch
     * reuse and resume the same file. The final copies keep the running task bound to this
     * request's context and info even if requestDownload replaces the fields.
     */
    private void startDownload() throws IOException {
        state = 2;
        String distDir = getPatchDir(context);
        String fileName = Md5Util.md5(patchInfo.patchInfo.patchId)+".apk";
        final File file = prepareFile(distDir, fileName, patchInfo.completeSize);
        patchInfo.completeSize = file.length();

        final Context context = this.context;
        final DownloadInfo info = this.patchInfo;

        TaskExecutor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String url = info.patchInfo.url;
                            long fileSize = info.patchInfo.size;
                            String patchId = info.patchInfo.patchId;
                            // Progress saved in prefs can differ from the file's actual length, so
                            // both are checked below.
                            long compSize = PhoenixPrefs.getCompSize(context, patchId);
                            if(!file.exists()){
                                file.createNewFile();
                            }
                            long fsize = file.length();
                            // Checks the sizes for consistency. For example, with a server size of
                            // 1000, a saved size of 600 and a file of 700, all checks pass and the
                            // download resumes at 600. A saved size of 800 with a 700-byte file
                            // fails, so progress is reset and the file is deleted.
                            if (compSize > fileSize || compSize > fsize || fsize > fileSize) {
                            // 下载文件校验失败
                                Logger.error(TAG, "Download file corrupted, compsize="+compSize+", local fsize="+fsize+", server fsize="+fileSize);
                                PhoenixPrefs.setCompSize(context, patchId, 0);
                                info.completeSize = 0;
                                file.delete();
                                compSize = 0;
                            }
                            FileDownloader.DownloadResult result;
                            // An already complete file yields a success result without network
                            // access, and the MD5 is still verified afterwards.
                            if (compSize == fileSize) {
                                result = new FileDownloader.DownloadResult();
                                result.success = true;
                                result.completeSize = fileSize;
                                PhoenixPrefs.removeCompSize(context, patchId);
                            } else {
                                result = FileDownloader.downloadFile(context, url, file, compSize, new FileDownloader.ProgressListener() {
                                    @Override
                                    public void onProgress(final String url, final File saveFile, final long completeSize, final long chunkSize) {
                                        // Progress is persisted on each chunk so that a crash or
                                        // kill can resume from the last reported offset.
                                        PhoenixPrefs.setCompSize(context, patchId, completeSize);
                                    }
                                });
                                if (result != null && result.success) {
                                    PhoenixPrefs.removeCompSize(context, patchId);
                                }
                            }
                            // Set before the result is read. A null result from downloadFile
                            // throws on the next line and ends in the catch block, which reports
                            // failure.
                            state = 3;
                            info.completeSize = result.completeSize;
                            // 下载后, 处理
                            handleDownloadResult(result, info, file);
                        } catch (Throwable t) {
                            Logger.error(TAG, "Download exception:" + t.getMessage());
                            state = 3;
                            notifyResult(false, info);
                        }
                    }
                }
        );
    }

    /**
     * Creates the directory if needed but not the file itself.
     */
    public File getOrCreateFile(String dir, String fileName) {
        File distDir = new File(dir);
        if (!distDir.exists()) {
            distDir.mkdirs();
        }
        return new File(distDir, fileName);
    }

    /**
     * Acts only on a request left waiting in state 1, and only once Wi-Fi is connected.
     */
    public void resumeIfWifi() {
        if(state == 1 && context != null && NetUtil2.isWifiConnected(context)) {
            try {
                startDownload();
            } catch (Throwable t) {
                t.printStackTrace();
                state = 3;
                notifyResult(false, patchInfo);
            }
        }
    }

    @Override
    public File createDownloadFile(String dir, String fileName) throws IOException {
        File distDir = new File(dir);

        if (!distDir.exists()) {
            distDir.mkdirs();
        }

        File file = new File(distDir, fileName);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();

        return file;
    }

    @Override
    public void requestDownload(Context context, DownloadInfo info, ResultListener callback) {
        // 如果处于正在下载状态，则直接返回
        if (state == 2) return;

        this.context = context;
        this.patchInfo = info;
        listener = callback;
        try {
            long fileSize = info.patchInfo.size;
            // The threshold is 1048576 bytes. For example, a 2 MB patch on mobile data waits in
            // state 1, while a 500 KB patch downloads at once.
            if (fileSize > 1024 * 1024 && NetUtil2.isMobileConnected(context)) {
                state = 1;
                Logger.info(TAG, "等待wifi下载...");
            } else {
                startDownload();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            state = 3;
            notifyResult(false, info);
        }
    }
}
