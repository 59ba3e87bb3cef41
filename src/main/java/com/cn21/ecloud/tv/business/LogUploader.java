/*
 * Gathers diagnostic files into a zip in the temp folder and uploads it through the platform and
 * upload services. The files are preference files, the last login's databases, recent logs and
 * today's crash files. uploadLogs builds the file list and a zip name, then doUpload starts a
 * LogUploadTask. That task calls back into createLogZipFile and uploadToRootDir and reports
 * through UploadCallback. The dialog fields are read and written by the task.
 */
package com.cn21.ecloud.tv.business;

import android.content.Context;
import android.support.annotation.Nullable;

import com.cn21.common.util.Logger;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.StoragePathManager;
import com.cn21.ecloud.netapi.FileTransfer;
import com.cn21.ecloud.netapi.PlatformApi;
import com.cn21.ecloud.netapi.ServicePool;
import com.cn21.ecloud.netapi.Session2;
import com.cn21.ecloud.service.OwnerSessionStore;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.cache.ZipHelper;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.DateUtil;
import com.cn21.ecloud.util2.FileUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LogUploader {

    Context mContext;

    LoadingDialog progressDialog;
    Boolean showDialog;
    /**
     * Without a message, the dialog keeps its default text and dialogTitle is not used.
     */
    String dialogMessage;
    String dialogTitle;

    UploadCallback callback;

    public interface UploadCallback {
        void onUploadResult(boolean ok);
    }

    public LogUploader(Context context, UploadCallback callback, Boolean showDialog, @Nullable String dialogMessage, @Nullable String dialogTitle) {
        this.mContext = context;
        this.callback = callback;
        this.showDialog = showDialog;
        this.dialogMessage = dialogMessage;
        this.dialogTitle = dialogTitle;
    }

    public void uploadLogs() {
        List<File> fileList = collectLogFiles(mContext);
        // The name has the shape FAMILY_TV_<AppConfig.VERSION>_<last login name>_<yyyy-MM-dd
        // HH-mm-ss>.zip, with hyphens between hours, minutes and seconds.
        String zipFileName = "FAMILY_TV_" + AppConfig.VERSION + "_"
                + AppPreferences.getLastLoginName(mContext) + "_"
                + DateUtil.formatNow("yyyy-MM-dd HH-mm-ss") + ".zip";
        doUpload(fileList, zipFileName);
    }

    /**
     * Returns right after starting the task; the outcome arrives later through
     * callback.onUploadResult.
     */
    public void doUpload(List<File> fileList, String zipFileName) {
        new LogUploadTask(this, fileList, zipFileName)
                .executeOnExecutor(ApplicationEx.app.getWorkExecutor());
        Logger.i("UploadLogFileProcess", "doUpload execute.");
    }

    /**
     * Builds the zip path by appending the name directly to the temp path string, then returns
     * that File. On failure it deletes any partial file and returns null, which the task treats as
     * nothing to upload.
     */
    final File createLogZipFile(List<File> fileList, String zipFileName) {
        String zipTmpPath = StoragePathManager.getInstance().getTxtempPath() + zipFileName;
        File logZipFile = new File(zipTmpPath);
        try {
            ZipHelper.zipFiles(fileList, logZipFile);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.i("UploadLogFileProcess", "createLogZipFile exception:" + (e == null ?
                    "Exception is null" : e.getMessage()));
            if (logZipFile.exists()) {
                logZipFile.delete();
            }
            logZipFile = null;
        }
        return logZipFile;
    }

    private List<File> collectLogFiles(Context context) {
        List<File> fileList = new ArrayList<>();
        String userName = AppPreferences.getLastLoginName(context);
        File sharedPrefsFile = getPrefsFile(context, AppPreferences.getSettingsFileName());
        if (sharedPrefsFile != null && sharedPrefsFile.exists()) {
            fileList.add(sharedPrefsFile);
        }
        // The second file, <package>_preferences, is tried only when the first lookup gave a
        // regular file. The reflection fallback yields a directory, so in that case this step is
        // skipped.
        if (sharedPrefsFile.isFile()) {
            sharedPrefsFile = getPrefsFile(context, context.getPackageName() + "_preferences");
            if (sharedPrefsFile != null && sharedPrefsFile.exists()) {
                fileList.add(sharedPrefsFile);
            }
        }
        String[] databases = context.databaseList();
        if (databases != null) {
            for (String databaseName : databases) {
                // Only databases whose name contains the last login name and ends in .db are
                // added.
                if (databaseName.contains(userName) && databaseName.endsWith(".db")) {
                    File databaseFile = context.getDatabasePath(databaseName);
                    if (databaseFile.exists()) {
                        fileList.add(databaseFile);
                    }
                }
            }
        }
        // Log files newer than 48 hours come from the log path, and older ones there are deleted
        // as a side effect. Crash files are filtered by today's date in their name instead.
        fileList.addAll(collectRecentLogs(StoragePathManager.getInstance().getLogPath()));
        fileList.addAll(collectMatchingLogs(StoragePathManager.getInstance().getCrashPath()));
        return fileList;
    }

    // Resolves the shared preferences file through reflection; falls back to the shared_prefs directory
    private File getPrefsFile(Context context, String prefsName) {
        File retFile = null;
        try {
            // Looked up by name on the context's runtime class. A missing method, an access
            // failure or an exception thrown by the call all fall into the catch via Throwable.
            Method m = context.getClass().getMethod("getSharedPrefsFile", String.class);
            retFile = (File) m.invoke(context, prefsName);
        } catch (Throwable throwable) {
            Logger.w("UploadLogFileProcess", "Failed call getSharedPrefsFile", throwable);
            // The fallback ignores prefsName and points at the directory beside the files
            // directory.
            retFile = new File(context.getFilesDir(), "../shared_prefs");
        }
        return retFile;
    }

    // 收集48小时内的日志文件
    private List<File> collectRecentLogs(String logDirPath) {
        List<File> retList = new ArrayList<>();
        File logDir = new File(logDirPath);
        if (logDir.isDirectory()) {
            File[] fileList = logDir.listFiles();
            if (fileList != null && fileList.length > 0) {
                // 172,800,000 ms, which is 48 hours; the product fits in an int before widening to
                // long.
                final long TIME_SPAN = 2 * 24 * 60 * 60 * 1000;
                long nowTime = System.currentTimeMillis();
                long lastModified = 0;
                for (File f : fileList) {
                    lastModified = f.lastModified();
                    // Example: a file modified 50 hours ago gives 180,000,000 ms, which is over
                    // the span, so it is deleted. A file with a future timestamp gives a negative
                    // difference and is kept.
                    if ((nowTime - lastModified) <= TIME_SPAN && f.exists()) {
                        retList.add(f);
                        Logger.i("UploadLogFileProcess", "add upload file Name:" + f.getName());
                    } else if ((nowTime - lastModified) > TIME_SPAN) {
                        try {
                            if (f.exists()) {
                                f.delete();
                                Logger.i("UploadLogFileProcess", "delete logs file Name:" + f.getName());
                            }
                        } catch (Exception e) {

                        }
                    } else {
                        Logger.i("UploadLogFileProcess", "do not thing logs file Name:" + f.getName());
                    }
                }
            }
        }
        return retList;
    }

    private List<File> collectMatchingLogs(String logDirPath) {
        List<File> retList = new ArrayList<>();
        File logDir = new File(logDirPath);
        if (logDir.isDirectory()) {
            File[] fileList = logDir.listFiles();
            if (fileList != null && fileList.length > 0) {
                // Matching is a plain substring test against whatever string DateUtil.today()
                // returns, so crash file names must embed it in the same format.
                String today = DateUtil.today();
                for (File f : fileList) {
                    if (f.getName().contains(today) && f.exists()) {
                        retList.add(f);
                    }
                }
            }
        }
        return retList;
    }

    boolean uploadToRootDir(long rootId, File logZipFile) {
        // The session store and service pool calls sit outside the try, so an exception from them
        // propagates to LogUploadTask, which catches it and reports false.
        Session2 session = OwnerSessionStore.getInstance().getSession();
        PlatformApi platformService = ServicePool.getInstance().acquirePlatformService(session);
        FileTransfer uploadService = ServicePool.getInstance().acquireUploadService(session);
        try {
            FileUtil hashUtil = new FileUtil();
            String md5 = hashUtil.getFileMd5(logZipFile.getAbsoluteFile());
            // Registers the upload with name, size, MD5 and modification time. A null answer
            // returns false before any file data is sent through uploadService.
            UploadFile uploadFile = platformService.uploadFileWithExtras(rootId, null, logZipFile.getName(),
                    logZipFile.length(), md5, logZipFile.lastModified(), logZipFile.getAbsolutePath(),
                    null, "", null);
            Logger.i("UploadLogFileProcess", "uploadToRootDir platformService.createUploadFile :" + (uploadFile != null ? "succeed" : "failed"));
            if (uploadFile == null) {
                return false;
            }

            // upload file
            com.cn21.ecloud.analysis.bean.File retFile = uploadService.uploadLog(uploadFile.uploadFileId, logZipFile, md5, null);
            return (retFile != null);
        } catch (Exception e) {
            Logger.i("UploadLogFileProcess", "uploadToRootDir Exception:" + e.toString());
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early false return, so both pooled services go
            // back to ServicePool.
            if (null != platformService) {
                ServicePool.getInstance().releasePlatformService(platformService);
            }
            if (null != uploadService) {
                ServicePool.getInstance().releaseUploadService(uploadService);
            }
        }
        return false;
    }
}
