/*
 * Checks the server for a newer TV client build, shows an upgrade dialog, and downloads, verifies
 * and hands over the new APK. checkUpdate runs a VersionCheckTask that reports to an
 * UpdateCheckListener; the caller then passes the returned FamilyClientVersionCheck to
 * showUpdateDialog or downloadApk. downloadApk either reuses a cached APK that passes isFileValid
 * or starts a DownloadApkTask. That task writes to a temporary file, copies it to the save
 * directory, and checks the MD5 or size and the signing certificates. Outcomes reach a
 * DownloadListener, by default ProgressDialogCallback, which shows progress, opens the file on
 * success and offers an error dialog on failure.
 */
package com.cn21.ecloud.tv.business;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.smart.tv.cloud189.R;
import com.cn21.common.util.AsyncTaskBase;
import com.cn21.common.util.CancelableTask;
import com.cn21.common.util.Logger;
import com.cn21.common.util.TaskOwner;
import com.cn21.cn21log.LogManager;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.StoragePathManager;
import com.cn21.ecloud.base.task.NormalPriorityTask;
import com.cn21.ecloud.bean.ClientBean;
import com.cn21.ecloud.netapi.family.FileDownloader;
import com.cn21.ecloud.tv.BaseActivity;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.tv.dialog.ConfirmDialog;
import com.cn21.ecloud.tv.ui.widget.LoadingDialog;
import com.cn21.ecloud.util2.Analytics;
import com.cn21.ecloud.utils.PhoneUtils;
import com.cn21.ecloud.util2.FileUtils;
import com.cn21.ecloud.util2.FileUtil;
import com.cn21.sdk.family.netapi.bean.FamilyClientVersionCheck;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CancellationException;

public class AppUpdater {
    /**
     * Held weakly so the updater never keeps the context reachable on its own; if the context has
     * been collected, checkUpdate runs the check with no owning activity.
     */
    private WeakReference<Context> mContextRef;

    public AppUpdater(Context context) {
        mContextRef = new WeakReference<Context>(context);
    }

    /**
     * 查询新版本信息
     */
    public void checkUpdate(final UpdateCheckListener uplistener) {
        // Only a BaseActivity supplies a TaskOwner and task registration; any other context, or a
        // collected one, leaves the owner null and the task untracked.
        BaseActivity activity = null;
        if (mContextRef != null && mContextRef.get() != null) {
            if (mContextRef.get() instanceof BaseActivity) {
                activity = (BaseActivity) mContextRef.get();
            }
        }

        TaskOwner mTaskOwner = null;
        if (activity != null) {
            mTaskOwner = activity.getTaskOwner();
        }
        VersionCheckTask vt = new VersionCheckTask(mTaskOwner, uplistener);
        // The task is started first and then handed to the activity with addTask, so registration
        // happens after onPreExecute has already called listener.onStart.
        vt.execute();

        if (activity != null) {
            activity.addTask(vt);
        }
    }

    /**
     * Version query task: the network call runs in the background, and each outcome is delivered
     * on the UI thread to the optional UpdateCheckListener.
     */
    class VersionCheckTask extends NormalPriorityTask<Void, Void, FamilyClientVersionCheck> {

        UpdateCheckListener listener;
        /**
         * Written in doInBackground and read in onCheckFinished; a non-null value takes precedence
         * over any result.
         */
        Exception exception;

        public VersionCheckTask(TaskOwner mTaskOwner, UpdateCheckListener listener) {
            super(mTaskOwner);
            this.listener = listener;
        }

        protected void onPreExecute() {
            if (listener != null) {
                listener.onStart(this);
            }
        }

        protected FamilyClientVersionCheck doInBackground(Void... params) {
            FamilyClientVersionCheck familyClientVersionCheck = null;
            try {
                loadFamilyService();
                ClientBean bean = PhoneUtils.getInfo(ApplicationEx.app);
                String ownerMobile = AppPreferences.getLastLoginName(ApplicationEx.app);
                // Identifies the device by the serial number, model and IMEI from PhoneUtils and
                // the last login name, plus this build's AppConfig.VERSION and channel, so the
                // server can decide whether an upgrade applies.
                familyClientVersionCheck = mFamilyService.clientVersionCheck(ownerMobile, "FAMILY_TV",
                        bean.sn, bean.model, bean.imei, 1L, 1L, AppConfig.VERSION, AppConfig.channelId);

            } catch (Exception e) {
                e.printStackTrace();
                this.exception = e;
            }

            // Returns null whenever the call threw; the failure travels through the exception
            // field instead of the return value.
            return familyClientVersionCheck;
        }

        protected void onPostExecute(FamilyClientVersionCheck result) {
            onCheckFinished(result);
        }

        protected void onCheckFinished(FamilyClientVersionCheck result) {
            // With no exception and a null result, no listener method is called at all, so a
            // caller must not wait for a callback after onStart in that case.
            if (exception != null) {

                if (listener != null) {
                    listener.onError(exception);
                }

            } else {

                //版本信息不为null，需要外面主动更新
                if (result != null) {
                    if (listener != null) {
                        listener.onUpdateAvailable(result);
                    }
                }

            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled check is reported through onError with a CancellationException, so
            // listeners treat cancellation like any other failure.
            if (listener != null) {
                listener.onError(new CancellationException("cancel check update"));
            }
        }
    }

    public static void showUpdateDialog(Context context, FamilyClientVersionCheck result, DownloadListener listener) {
        // Nothing is shown when the result is null or has no download URL.
        if (result != null && !TextUtils.isEmpty(result.downloadUrl)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_DARK);
            builder.setTitle("应用程序有新版本更新");

            View updateDialogView = View.inflate(context, R.layout.upgrade_dialog, null);

            TextView tversion = (TextView)updateDialogView.findViewById(R.id.t_version_text);
            TextView tversion2 = (TextView)updateDialogView.findViewById(R.id.t_version2_text);
            TextView tip = (TextView)updateDialogView.findViewById(R.id.tip_text);

            // Both version labels show the same cientVersion; concatenating with an empty string
            // turns the field into text whatever its type.
            tversion.setText(result.cientVersion + "");
            tversion2.setText(result.cientVersion + "");
            tip.setText(result.upgradeTip);
            // Lets long upgrade notes scroll inside the TextView instead of being cut off.
            tip.setMovementMethod(ScrollingMovementMethod.getInstance());
            builder.setView(updateDialogView);


            // The single button's handler gets the version result and download listener, so
            // pressing it carries the upgrade forward.
            builder.setNegativeButton("", new UpdateConfirmClickListener(result, listener));
            // Not cancelable, so the dialog can be closed only through its button; key presses are
            // routed to BackToHomeKeyListener instead.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();

            dialog.setOnShowListener(new DialogFocusListener(dialog));

            dialog.setOnKeyListener(new BackToHomeKeyListener());
            dialog.show();
        }
    }

    /**
     * Shown after a failed download; the confirm button only dismisses, while the cancel button,
     * which starts focused, is handed the result and listener.
     */
    private static void showDownloadErrorDialog(Context context, FamilyClientVersionCheck result, DownloadListener listener) {
        if (result != null && !TextUtils.isEmpty(result.downloadUrl)) {
            ConfirmDialog dialog = ConfirmDialog.create(context, "", context.getString(R.string.download_apk_error_tip));
            dialog.setConfirmButton("", new DismissClickListener(dialog));
            dialog.setCancelButton("", new DismissAndUpdateClickListener(dialog, result, listener));
            dialog.setFocusCancel(true);
            dialog.show();
        }
    }

    /**
     * 下载apk
     */
    public static void downloadApk(boolean forceDownload, FamilyClientVersionCheck result, DownloadListener listener) {

        // A missing result or an empty URL fails at once through onError, and no task is started.
        if (result == null || TextUtils.isEmpty(result.downloadUrl)) {
            if (listener != null) {
                listener.onError(new IllegalArgumentException("ClientVersionCheck and its element must not null"), result);
            }
            return;
        }
        String savePath = StoragePathManager.getInstance().getDownloadFinishedPath();
        File tmp_dir = new File("/tmp");
        // When the finished-download path lies in app-private storage and /tmp exists, files go
        // there instead; for example a path under /data/data/ becomes "/tmp/".
        if (savePath.startsWith("/data/data/") && tmp_dir.exists()) {
            savePath = "/" + "tmp" + "/";
        }
        // Name depends only on the version, e.g. cientVersion 5 gives "cloud189_v5.apk", so the
        // same version always maps to the same cached file.
        String saveFileName = "cloud189_v" + result.cientVersion + ".apk";
        File cachedApkFile = new File(savePath + saveFileName);
        // Unless forced, an existing file that passes the hash or size and signature checks is
        // reported as a success at once, with no onStart and no download.
        if ((!forceDownload) && cachedApkFile.exists() && DownloadApkTask.isFileValid(result, cachedApkFile)) {
            if (listener != null) {
                listener.onDownloadSuccess(savePath + saveFileName);
            }
        } else {
            DownloadApkTask downloadApkTask = new DownloadApkTask(result, listener, savePath, saveFileName);
            // Uses the application's serial executor, so this download waits behind any earlier
            // task queued on that executor.
            downloadApkTask.executeOnExecutor(ApplicationEx.app.getSerialExecutor());
        }
    }

    /**
     * Default DownloadListener: shows a non-cancelable LoadingDialog with progress text, opens the
     * APK on success and offers the error dialog on failure, skipping UI work when the activity is
     * null or finishing.
     */
    static class ProgressDialogCallback implements DownloadListener {

        private LoadingDialog progressDialog;
        BaseActivity activity = null;
        private boolean mIsCancelled = false;

        public ProgressDialogCallback(BaseActivity ctx) {
            this.activity = ctx;
        }

        public void onStart(CancelableTask task) {
            if (activity != null && !activity.isFinishing()) {
                progressDialog = new LoadingDialog(activity);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("正在下载文件，请稍候...");
                progressDialog.setOnKeyListener(new DialogBackToHomeKeyListener(this));
                progressDialog.show();
            }

        }

        public void onDownloadSuccess(String downloadFile) {
            if (activity != null && !activity.isFinishing()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                FileUtils.openFile(activity, downloadFile);
            }

        }

        public void onProgress(long total, long loaded) {
            // Skips unknown totals to avoid dividing by zero; the multiply is done in long, e.g.
            // loaded 512 of total 2048 gives 512*100/2048 = 25, shown as "25 %".
            if (progressDialog != null && total > 0) {
                long progress = loaded * 100l / total;
                progressDialog.setMessage(String.valueOf(progress) + " %");
            }
        }

        public void onError(Exception e, FamilyClientVersionCheck result) {
            if (activity != null && !activity.isFinishing() && !mIsCancelled) {
                Logger.d("onError", "exception:" + (e == null ? "" : e.getMessage()));
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The error dialog receives a new ProgressDialogCallback for the same activity, so
                // a retry gets its own progress dialog.
                showDownloadErrorDialog(activity, result, createDownloadListener(activity));
            }
        }
    }

    /**
     * Background download of the APK described by a version check; results, errors and
     * cancellation go to the optional DownloadListener on the UI thread.
     */
    static class DownloadApkTask extends AsyncTaskBase<Void, Object, String> {

        private FamilyClientVersionCheck versionCheck;
        private Exception exception;
        private String downloadUrl;
        /**
         * Kept so cancel() can abort a transfer in progress; cleared once aborted.
         */
        private FileDownloader downloadService;
        private String saveDir;
        private String fileName;
        private DownloadListener listener;

        public DownloadApkTask(FamilyClientVersionCheck versionCheck, DownloadListener listener, String saveDir, String fileName) {
            this.listener = listener;
            this.versionCheck = versionCheck;
            this.saveDir = saveDir;
            this.fileName = fileName;
        }

        // ProgressPublishListener reports through this; publishProgress itself is protected.
        void publishDownloadProgress(Object... values) {
            publishProgress(values);
        }

        protected void onPreExecute() {
            if (listener != null) {
                listener.onStart(this);
            }
            // The URL is read from the version check on the UI thread before doInBackground
            // starts.
            this.downloadUrl = this.versionCheck.downloadUrl;
        }

        protected String doInBackground(Void... params) {
            return downloadToFile(params);
        }

        protected void onProgressUpdate(Object... progress) {
            if (listener != null) {
                // Progress values must be published as two Longs, total first and then bytes done,
                // or these casts fail.
                long total = (Long) progress[0];
                long done = (Long) progress[1];
                listener.onProgress(total, done);
            }
        }

        /**
         * Besides marking the task cancelled, it stops the running transfer so the background
         * thread does not keep downloading.
         */
        @Override
        public void cancel() {
            super.cancel();
            if (this.downloadService != null) {
                this.downloadService.abortService();
                this.downloadService = null;
            }
        }

        /**
         * Download into the unfinished folder, copy into saveDir, delete the temporary file, make
         * the copy world-readable, then validate it. Any exception is stored, both files are
         * deleted and null is returned, so a path is returned only for a file that passed
         * isFileValid.
         */
        protected String downloadToFile(Void... params) {
            String downloadFile = null;
            FileOutputStream fos = null;
            File newApkFile = null;
            File tmpApkFile = null;

            try {
                LogManager.getInstance().log(Log.INFO, "VersionInfo", "\n    upgrade: " + versionCheck.upgrade
                        + ";\n    cientVersion: " + versionCheck.cientVersion
                        + ";\n    downloadUrl: " + versionCheck.downloadUrl
                        + ";\n    upgradeTip: " + versionCheck.upgradeTip
                        + ";\n    installFileSize: " + versionCheck.installFileSize
                        + "" + versionCheck.md5);

                String tmpApkFloder = StoragePathManager.getInstance().getDownloadUnfinishedPath();
                new File(tmpApkFloder).mkdirs();
                Logger.i("app_update", "private dir is " + ApplicationEx.app.getFilesDir().getParent());
                LogManager.getInstance().log(Log.INFO, "app_update", "public dir is " + Environment.getExternalStorageDirectory());
                Logger.i("app_update", "public dir is " + Environment.getExternalStorageDirectory());
                LogManager.getInstance().log(Log.INFO, "app_update", "public dir is " + Environment.getExternalStorageDirectory());

                // Extra diagnostics, storage state, free space and a directory listing, are logged
                // only when the temporary folder is inside the app's private data directory.
                if (tmpApkFloder.startsWith(ApplicationEx.app.getFilesDir().getParent())) {
                    Logger.i("app_update", "try to access external storage state --> " + Environment.getExternalStorageState());
                    LogManager.getInstance().log(Log.INFO, "app_update", "try to access external storage state --> " + Environment.getExternalStorageState());

                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        String externalStorage = null;
                        if (Environment.getExternalStorageDirectory() != null) {
                            externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
                        }

                        Logger.i("app_update", "external storage path --> " + externalStorage);
                        LogManager.getInstance().log(Log.INFO, "app_update", "external storage path --> " + externalStorage);

                        if (!TextUtils.isEmpty(externalStorage)) {
                            Logger.i("app_update", "external storage space --> " + StoragePathManager.getAvailableSpace(externalStorage) + " bytes");
                            LogManager.getInstance().log(Log.INFO, "app_update", "external storage space --> " + StoragePathManager.getAvailableSpace(externalStorage) + " bytes");
                        }
                    }

                    Logger.i("app_update", "private file dir ls...");
                    LogManager.getInstance().log(Log.INFO, "app_update", "private file dir ls...");
                    String[] files = new String[]{"", "", ApplicationEx.app.getFilesDir().getParent()};
                    Logger.i("app_update", Analytics.runShellCommand(files));
                    LogManager.getInstance().log(Log.INFO, "app_update", Analytics.runShellCommand(files));
                }

                // The unfinished folder path is concatenated directly with the file name, so it
                // must end with a separator.
                tmpApkFile = new File(tmpApkFloder + this.fileName);
                fos = new FileOutputStream(tmpApkFile);

                downloadService = new FileDownloader(null);
                // Passes zero for both numeric arguments and streams into fos, with progress
                // forwarded to this task through ProgressPublishListener.
                downloadService.downloadFile(downloadUrl, 0, 0, fos, new ProgressPublishListener(this));
                // Closed before the copy so the whole download has been flushed to the temporary
                // file when it is read back.
                fos.close();

                //将临时apk拷贝到保存目录
                File private_dir = new File(saveDir);
                if (!private_dir.exists()) {
                    private_dir.mkdirs();
                }

                // Any older file with the same name is deleted before the copy starts.
                newApkFile = new File(saveDir + this.fileName);
                if (newApkFile.exists()) {
                    newApkFile.delete();
                }
                OutputStream newApkFileOutputStream = new FileOutputStream(newApkFile);
                InputStream is = new FileInputStream(tmpApkFile);

                // Copy buffer of 4096 bytes, 1024 shifted left by 2.
                byte[] buffer = new byte[1024 << 2];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    newApkFileOutputStream.write(buffer, 0, len);
                }
                newApkFileOutputStream.close();
                is.close();
                //删除临时文件
                tmpApkFile.delete();

                //修改权限
                newApkFile.setReadable(true, false);

                // A file that fails validation is removed and an IllegalStateException is thrown,
                // which the catch below turns into the stored exception.
                if (isFileValid(versionCheck, newApkFile)) {
                    downloadFile = saveDir + this.fileName;
                } else {
                    newApkFile.delete();
                    LogManager.getInstance().log(Log.ERROR, "DownloadAppTask", "download fail,please try again");
                    throw new IllegalStateException("download fail,please try again");
                }
            } catch (Exception e) {
                if (e == null) {
                    LogManager.getInstance().log(Log.ERROR, "DownloadAppTask Exception", "Exception msg is null");
                } else {
                    LogManager.getInstance().log(Log.ERROR, "DownloadAppTask", e.getMessage());
                }
                e.printStackTrace();
                this.exception = e;
                // Both files are deleted on failure so that a later downloadApk call cannot pick
                // up a partial or invalid APK as cached.
                if (tmpApkFile != null) {
                    tmpApkFile.delete();
                }

                if (newApkFile != null) {
                    newApkFile.delete();
                }
            } finally {
                // Closes the download stream again in every case; a second close of a
                // FileOutputStream has no effect.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        if (e == null) {
                            LogManager.getInstance().log(Log.ERROR, "DownloadAppTask Exception", "Exception msg is null");
                        } else {
                            LogManager.getInstance().log(Log.ERROR, "DownloadAppTask", e.getMessage());
                        }
                        e.printStackTrace();
                    }
                }

            }

            return downloadFile;
        }

        /**
         * Acceptance order: a non-empty MD5 must match case-insensitively; without one, a size of
         * 0 accepts any file, otherwise the length must equal installFileSize exactly. A file that
         * passes must also be signed like the running app; null arguments or an IOException while
         * hashing give false.
         */
        private static boolean isFileValid(FamilyClientVersionCheck versionCheck, File newApkFile) {
            boolean ret = false;
            if (versionCheck != null && newApkFile != null) {
                if (!TextUtils.isEmpty(versionCheck.md5)) {
                    Logger.v("app_update", "");
                    try {
                        String hash = new FileUtil().getFileMd5(newApkFile);
                        ret = versionCheck.md5.equalsIgnoreCase(hash);
                    } catch (IOException e) {
                        ret = false;
                        Logger.v("app_update", "IOException:" + e.getMessage());
                    }
                } else {
                    if (versionCheck.installFileSize.longValue() == 0) {
                        ret = true;
                        Logger.v("app_update", "");
                    } else {
                        Logger.v("app_update", "");
                        ret = newApkFile.length() == versionCheck.installFileSize.longValue();
                    }
                }
                if (ret) {
                    ret = hasSameSignature(newApkFile);
                }
            }
            return ret;
        }

        private static boolean hasSameSignature(File apkFile) {
            try {
                PackageManager pm = ApplicationEx.app.getPackageManager();
                PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                PackageInfo ownInfo = pm.getPackageInfo(ApplicationEx.app.getPackageName(), PackageManager.GET_SIGNATURES);
                if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                        || ownInfo == null || ownInfo.signatures == null || ownInfo.signatures.length == 0) {
                    return false;
                }
                // Compares the certificates as sets, so order and duplicates do not matter; the
                // APK must carry exactly the same certificates as the installed app. A missing or
                // empty list on either side, or any exception, counts as a mismatch.
                return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                        .equals(new HashSet<Signature>(Arrays.asList(ownInfo.signatures)));
            } catch (Exception e) {
                Logger.v("app_update", "signature check failed:" + e.getMessage());
                return false;
            }
        }

        protected void onPostExecute(String result) {
            onDownloadFinished(result);

        }

        protected void onDownloadFinished(String result) {

            // After cancellation nothing is reported here; onCancelled delivers the
            // CancellationException instead.
            if (!isCancelled()) {

                if (this.exception != null) {
                    if (listener != null) {
                        listener.onError(this.exception, this.versionCheck);
                    }

                } else if (result != null) {
                    if (listener != null) {
                        listener.onDownloadSuccess(result);
                    }
                }
            }
        }

        /**
         * Reports cancellation through onError together with the version result, so the listener
         * can offer a retry.
         */
        @Override
        protected void onCancelled() {
            if (listener != null) {
                listener.onError(new CancellationException("cancel download app"), this.versionCheck);
            }
        }
    }

    /**
     * 创建默认下载回调对象
     */
    public static DownloadListener createDownloadListener(BaseActivity ctx) {
        // Each call returns a new callback with its own dialog state, bound to the given activity.
        return new ProgressDialogCallback(ctx);
    }

    /**
     * 查询新版本回调
     */
    public interface UpdateCheckListener {
        /**
         * Receives the running task before the query starts.
         */
        public void onStart(CancelableTask task);

        public void onUpdateAvailable(FamilyClientVersionCheck result);

        public void onError(Exception e);
    }

    /**
     * 下载apk回调
     */
    public interface DownloadListener {
        /**
         * onStart is skipped when a valid cached file is reused; onProgress receives total and
         * loaded bytes, and onError also receives the version result for a retry.
         */
        public void onStart(CancelableTask task);

        public void onDownloadSuccess(String downloadFile);

        public void onError(Exception e, FamilyClientVersionCheck result);

        public void onProgress(long total, long loaded);
    }
}
