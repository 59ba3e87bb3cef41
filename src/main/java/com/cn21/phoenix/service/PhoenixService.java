/*
 * Runs the hot-fix patch cycle in its own Android service: an ACTION_CHECK start schedules a stats
 * report 10 s later and asks PatchChecker for a patch task. That task flows through
 * handleRequestResult, downloadPatch and handleDownloadResult into a Tinker merge, whose outcome
 * is polled every 5 s from the static mTinkerMergeResult. Each branch ends by marking the check or
 * the report finished, and registered binder callbacks are told once both flags are set. An hourly
 * cleanup runs on a worker thread through ACTION_CLEANUP; the service stops itself only when no
 * merge is pending and the report has finished. All Runnables go through one main-looper Handler,
 * so the shared flags are changed on the main thread, apart from the report callback and the first
 * calls after onStartCommand.
 */
package com.cn21.phoenix.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cn21.phoenix.HotFixManager;
import com.cn21.phoenix.model.DownloadInfo;
import com.cn21.phoenix.model.RetryRecord;
import com.cn21.phoenix.inter.IDownloader;
import com.cn21.phoenix.patch.PatchChecker;
import com.cn21.phoenix.patch.PatchDownloader;
import com.cn21.phoenix.patch.ReportManager;
import com.cn21.phoenix.patch.RetryableTask;
import com.cn21.phoenix.patch.tinker.TinkerMergeResult;
import com.cn21.phoenix.patch.tinker.TinkerPatchManager;
import com.cn21.phoenix.receiver.ConnectionChangeReceiver;
import com.cn21.phoenix.utils.Logger;
import com.cn21.phoenix.utils.PhoenixPrefs;
import com.cn21.phoenix.utils.ProcessUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoenixService extends Service {

    public static final String ACTION_CHECK = "action_check";

    public static final String ACTION_CLEANUP = "action_cleanup";

    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    public static final long CLEAN_UP_INTERVAL = 60 * 60 * 1000;
    /**
     * The long literal 30l makes the product long; 30 * 24 * 3600 * 1000 = 2,592,000,000 would
     * overflow an int, whose maximum is 2,147,483,647.
     */
    public static final long NO_UPDATE_PERIOD = 30l * 24 * 3600 * 1000;

    /**
     * 发起补丁合并后，定时查看合并结果的间隔时间.
     */
    private static final long MERGE_TINKER_CHECK_INTERVAL_TIME = 5 * 1000L;
    /**
     * Delay before the stats report starts after an ACTION_CHECK command.
     */
    private static final long PROCCESS_CHECK_PEDDING_TIME = 10 * 1000L;
    static final String TAG = PhoenixService.class.getSimpleName();
    /**
     * Built once when the class loads, so it captures whatever default handler existed at that
     * moment, and every onCreate installs this same instance.
     */
    private static CustomExceptionHandler mCustomExceptionHandler = new CustomExceptionHandler();
    /**
     * Written by setTinkerMergeResult, polled by startMergeTinkerCheckTask and reset to null once
     * handled; it is static, so one value is shared by every instance in the process.
     */
    public static TinkerMergeResult mTinkerMergeResult = null;
    /**
     * Every delayed task and the cleanup completion run on the main thread through this handler.
     */
    protected static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a cleanup thread runs; shouldCleanup refuses to start a second one, and only
     * the completion Runnable posted by that thread clears it.
     */
    Thread mCurCleaningThread = null;
    /**
     * True from the start of merge polling until a result arrives; while it is set, cleanup
     * completion does not stop the service.
     */
    boolean isMerging = false;
    private boolean isCheckFinished = false;
    boolean isReportFinished = false;
    /**
     * Loaded from PhoenixPrefs in onCreate and saved again after each cleanup, so the hourly limit
     * holds across restarts.
     */
    long mLastCleanupTime = 0;

    private final CusRemoteCallbackList<IHotFixServiceCallback> mCallbacks = new CusRemoteCallbackList<IHotFixServiceCallback>();
    private Map<String, Boolean> mProcessStatusMap = new HashMap<String, Boolean>();
    private Map<String, Integer> mProccessBootCountMap = new HashMap<String, Integer>();

    /**
     * The processName extra is read back in onBind; BIND_AUTO_CREATE creates the service if it is
     * not running.
     */
    public static void bindService(Context context, String processName,
                                   ServiceConnection conn) {
        Intent intent = new Intent(context, PhoenixService.class);
        intent.putExtra("processName", processName);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Throwables from the cleanup are swallowed so the end log line is written and the cleanup
     * thread always goes on to post its completion.
     */
    final void clearDeprecatedPatchFiles() {
        Logger.info(TAG, "-------- 开始清理工作 -------");
        try {
            HotFixManager.getInstance().onCleanupPatches();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        Logger.info(TAG, "-------- 结束清理工作 -------");
    }

    final void proccessCheck() {

        reportStatInfo();
    }

    /**
     * Publishes a finished result to the static field, which the next 5-second poll picks up.
     */
    public static void setTinkerMergeResult(boolean isMergeSuccess) {
        mTinkerMergeResult = new TinkerMergeResult();
        mTinkerMergeResult.isFinished = true;
        mTinkerMergeResult.isMergeSuccess = isMergeSuccess;

    }

    /**
     * Allowed only when no cleanup thread runs and an hour has passed, or the clock has moved
     * behind the saved time. Example: last = 1,000,000 and now = 4,000,000 gives 4,000,000 <
     * 4,600,000, so no; at now = 4,700,000 it is allowed.
     */
    private boolean shouldCleanup() {
        long now = System.currentTimeMillis();
        return mCurCleaningThread == null
                && (now < mLastCleanupTime || now >= mLastCleanupTime + CLEAN_UP_INTERVAL);
    }

    /**
     * Any exception from startService is caught and printed, so callers never see it.
     */
    public static void startCheckService(Context context) {
        Intent intent = new Intent(context, PhoenixService.class);
        intent.setAction(ACTION_CHECK);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-posts itself every 5 s until mTinkerMergeResult is non-null, with no limit on the number
     * of polls.
     */
    final void startMergeTinkerCheckTask(final String patchId) {


        isMerging = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "startMergeTinkerCheckTask  ----->   mTinkerMergeResult ： " + mTinkerMergeResult);
                if (mTinkerMergeResult == null) {

                    startMergeTinkerCheckTask(patchId);
                } else {
                    PhoenixService.this.isMerging = false;
                    if (!mTinkerMergeResult.isMergeSuccess) {
                        //合并失败
                        Logger.info(TAG, " 补丁合并失败");

                        RetryRecord record = new RetryRecord();
                        record.retryCount = -5;
                        record.fileName = patchId;

                        final Context context = getApplicationContext();
                        Object fileLock = null;
                        try {

                            try {
                                // The patch lock is held while the persisted task is read and is
                                // released in the finally block, even when loading or parsing
                                // throws.
                                fileLock = ProcessUtils.getPatchLock(context);
                                JSONObject patchTask = PhoenixPrefs.loadPatchTask(context);
                                if (patchTask != null) {
                                    DownloadInfo lastInfo = PhoenixPrefs.parsePatchInfo(patchTask);
                                    if (lastInfo != null && patchId.equals(lastInfo.patchInfo.patchId)) {

                                        int lastStatus = lastInfo.status;
                                    }
                                }
                            } catch (Throwable t) {
                                Logger.error(TAG, t.getMessage());
                            }
                        } finally {
                            if (fileLock != null) {
                                ProcessUtils.releaseLock(fileLock);
                            }
                        }


                    } else {
                        Logger.info(TAG, " 补丁合并成功");
                        //合并成功，通知主工程
                        try {
                            notifyPatchReady(patchId);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    try {
                        //合并完成，广播合并结果
                        Intent resultIntent = new Intent("com.cn21.broadcast01");
                        resultIntent.setPackage(getPackageName());
                        if (mTinkerMergeResult != null && mTinkerMergeResult.isMergeSuccess) {
                            resultIntent.putExtra("tinkerPacthMergeSucess", true);
                        } else {
                            resultIntent.putExtra("tinkerPacthMergeSucess", false);
                        }
                        sendBroadcast(resultIntent);
                    } catch (Throwable t) {

                    }
                    // Cleared so that a later merge waits for its own fresh result instead of
                    // reusing this one.
                    mTinkerMergeResult = null;
                    tryStartCleanup();
                    // The merge path closes the check half only; the report half is set by
                    // reportStatInfo.
                    unbindServiceIfCheckFinished(true, false);
                }
            }
        }, MERGE_TINKER_CHECK_INTERVAL_TIME);

    }

    /**
     * Cleanup is sent through startService with ACTION_CLEANUP so it runs in onStartCommand, where
     * shouldCleanup is checked again before the thread starts.
     */
    final void tryStartCleanup() {
        if (shouldCleanup()) {
            Intent intent = new Intent(this, getClass());
            intent.setAction(ACTION_CLEANUP);
            try {
                startService(intent);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * The flags are only ever OR-ed to true here, so each half may finish in either order. Once
     * both are set, every later call notifies the callbacks again. isReportFinished is reset by
     * startProccessCheckTask, while isCheckFinished is never reset in this class.
     */
    final void unbindServiceIfCheckFinished(boolean isCheckFin, boolean isRetFin) {
        isCheckFinished |= isCheckFin;
        isReportFinished |= isRetFin;
        if (isCheckFinished && isReportFinished) {
            try {
                notifyServiceFinished();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    protected boolean addCallback(
            IHotFixServiceCallback callback) {
        return mCallbacks.register(callback);
    }

    /**
     * A task with no patchInfo or an empty URL ends the check at once; otherwise the download
     * result arrives later through downloadResultListener.
     */
    protected void downloadPatch(DownloadInfo patch) {
        if (null == patch.patchInfo || TextUtils.isEmpty(patch.patchInfo.url)) {
            tryStartCleanup();
            unbindServiceIfCheckFinished(true, false);
        } else {
            Logger.info(TAG, "开始下载补丁");
            PatchDownloader.getInstance().requestDownload(this, patch,
                    downloadResultListener);
        }
    }

    /**
     * Only a successful Tinker download leads to a merge and polling. Any other result triggers
     * cleanup and ends the check. A throwable ends the check without trying cleanup.
     */
    protected void handleDownloadResult(boolean success, DownloadInfo result) {

        try {
            if (success && ProcessUtils.isTinker(result.patchInfo.type)) {
                result.errorCode = null;
                TinkerPatchManager.mergePatch(PhoenixService.this,
                        result.filePath);

                startMergeTinkerCheckTask(result.patchInfo.patchId);
            } else {
                tryStartCleanup();
                unbindServiceIfCheckFinished(true, false);
            }
        } catch (Throwable t) {
            unbindServiceIfCheckFinished(true, false);
            t.printStackTrace();
            Logger.warn(TAG, "catch Throwable : " + Logger.getStackTraceString(t));
        }
    }

    /**
     * A null task with success false ends the check, while a null task with success true leaves it
     * open. Urgent tasks are announced to callbacks before anything else is decided. After that,
     * invalid tasks are downloaded, while a status-3 Tinker task with a file path is merged again.
     * Any other task triggers cleanup and ends the check.
     */
    protected void handleRequestResult(boolean success, DownloadInfo result) {

        try {
            DownloadInfo task = result;
            if (task == null) {
                if (!success) {
                    unbindServiceIfCheckFinished(true, false);
                }
            } else {
                if (task.isUrgent()) {
                    notifyUrgencyPatch(task.patchInfo.patchId);
                }
                if (task.isInvalid()) {
                    downloadPatch(task);
                } else if (task.status == 3
                        && ProcessUtils.isTinker(task.patchInfo.type) && !TextUtils.isEmpty(task.filePath)) {
                    File downloadFile = new File(task.filePath);

                    if (downloadFile.exists()) {
                        // The previous error code is logged before being cleared, so the log shows
                        // why the merge is being retried.
                        Object errorStr = task.errorCode == null ? "None" : task.errorCode;
                        Logger.info(TAG, "Try to do the pat merge. the last ec is " + errorStr);
                        task.errorCode = null;
                        TinkerPatchManager.mergePatch(PhoenixService.this,
                                task.filePath);
                        startMergeTinkerCheckTask(task.patchInfo.patchId);
                    } else {
                        Logger.warn(TAG, "The status of the pat is " + task.status
                                + " but local file not exists!");
                        // The file is missing, so status is set to 0 and the error is cleared
                        // before the task goes back to downloadPatch.
                        task.status = 0;
                        task.errorCode = null;
                        downloadPatch(task);
                    }

                } else {
                    tryStartCleanup();
                    unbindServiceIfCheckFinished(true, false);
                }
            }
        } catch (Throwable t) {
            unbindServiceIfCheckFinished(true, false);
            Logger.warn(TAG, "catch Throwable : " + Logger.getStackTraceString(t));
        }
    }

    /**
     * Scans the list of running processes for an exact name match and stops at the first hit.
     */
    public boolean isProcessRunning(String processName) {//判断一个进程是否运行
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) this.getSystemService(this.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            if (appProcess.processName.equals(processName)) {
                isRunning = true;
                Logger.info(TAG, "isProcessRunning  true ");
                break;
            }
        }
        if (!isRunning) {
            Logger.info(TAG, "isProcessRunning  false");
        }
        return isRunning;
    }

    /**
     * Routes the PatchChecker result into handleRequestResult.
     */
    RetryableTask.CheckListener requestResultListener = new RetryableTask.CheckListener() {
        @Override
        public void onCallback(boolean success, DownloadInfo result) {
            handleRequestResult(success, result);
        }
    };

    /**
     * Routes the PatchDownloader result into handleDownloadResult.
     */
    IDownloader.ResultListener downloadResultListener = new IDownloader.ResultListener() {
        @Override
        public void onCallback(boolean success, DownloadInfo result) {
            handleDownloadResult(success, result);
        }
    };

    protected void notifyPatchReady(String patchId) {
        HotFixManager.getInstance().onNewPatchReady(patchId);
    }

    /**
     * finishBroadcast sits in finally so the list is always released after beginBroadcast; a
     * RemoteException from one callback does not skip the rest.
     */
    protected void notifyServiceFinished() {
        final int n = mCallbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                IHotFixServiceCallback cb = mCallbacks.getBroadcastItem(i);
                try {
                    cb.notifyServiceFinished();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            mCallbacks.finishBroadcast();
        }
    }

    /**
     * Same broadcast pattern as notifyServiceFinished, but passes the urgent patch id to each
     * callback.
     */
    protected void notifyUrgencyPatch(String patchId) {
        final int n = mCallbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                IHotFixServiceCallback cb = mCallbacks.getBroadcastItem(i);
                try {

                    cb.notifyUrgencyPatch(patchId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            mCallbacks.finishBroadcast();
        }
    }

    /**
     * Binder handed to every client; null callbacks are ignored and registration errors are
     * printed rather than thrown back to the caller.
     */
    private IHotFixService.Stub mBinder = new IHotFixService.Stub() {
        @Override
        public void registerCallback(IHotFixServiceCallback cb) {
            if (cb != null) {
                try {
                    PhoenixService.this.addCallback(cb);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void unregisterCallback(IHotFixServiceCallback cb) {

            if (cb != null) {
                try {
                    PhoenixService.this.removeCallback(cb);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        @Override
        public void applyPatchEnd(String id, boolean appliedSuccess) {

        }

    };

    /**
     * Every client gets the same binder, whatever processName it sends.
     */
    @Override
    public IBinder onBind(Intent intent) {
        String processName = intent.getStringExtra("processName");
        if (!TextUtils.isEmpty(processName)) {
        }
        return mBinder;
    }

    /**
     * The crash handler is installed before super.onCreate. A failure reading the last cleanup
     * time leaves it at 0, which makes the first cleanup due at once.
     */
    @Override
    public void onCreate() {
        Logger.info(TAG, "---------- Check service onCreate().");
        Thread.setDefaultUncaughtExceptionHandler(mCustomExceptionHandler);
        super.onCreate();
        try {
            mLastCleanupTime = PhoenixPrefs.getLastCleanupTime(getApplicationContext());
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // The connectivity receiver lets downloads resume when the network returns; it is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mConnectivityChangedReceiver, filter);

    }

    /**
     * Clears isReportFinished so that stopping and the finished notification wait for this new
     * report.
     */
    protected void startProccessCheckTask(long delayed) {

        isReportFinished = false;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    proccessCheck();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };
        mHandler.postDelayed(runnable, delayed);
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "---------- Check service onDestroy().");
        super.onDestroy();
        unregisterReceiver(mConnectivityChangedReceiver);
    }

    /**
     * A check returns START_REDELIVER_INTENT and a cleanup returns START_NOT_STICKY; a null
     * intent, an unknown action or a throwable falls through to START_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                String action = intent.getAction();
                if (ACTION_CHECK.equals(action)) {
                    Logger.info(TAG, "Start command: check");
                    // The report is delayed 10 s while the patch check starts right away, so the
                    // two halves run side by side.
                    startProccessCheckTask(PROCCESS_CHECK_PEDDING_TIME);
                    requestPatch();
                    return START_REDELIVER_INTENT;
                } else if (ACTION_CLEANUP.equals(action)) {
                    Logger.info(TAG, "Start command: cleanup");
                    if (shouldCleanup()) {
                        // The file cleanup runs off the main thread; its completion is posted back
                        // to mHandler, so the fields below are changed on the main thread.
                        mCurCleaningThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    clearDeprecatedPatchFiles();
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mCurCleaningThread = null;
                                            // The time is saved only after a finished run, so a
                                            // run that never completes leaves the next cleanup
                                            // due.
                                            mLastCleanupTime = System.currentTimeMillis();
                                            PhoenixPrefs.setLastCleanupTime(getApplicationContext(), mLastCleanupTime);
                                            // The service stops only when no merge is being polled
                                            // and the report has finished; otherwise a later
                                            // tryStartCleanup call comes back here.
                                            if (!isMerging) {
                                                if (isReportFinished) {
                                                    stopSelf();
                                                }
                                            }
                                        }
                                    });
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                            }
                        });
                        mCurCleaningThread.start();
                    } else if (mCurCleaningThread == null) {
                        if (!isMerging) {
                            if (isReportFinished) {
                                stopSelf();
                            }
                        }
                    }
                    return START_NOT_STICKY;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return START_STICKY;
    }

    protected boolean removeCallback(
            IHotFixServiceCallback callback) {
        return mCallbacks.unregister(callback);
    }

    /**
     * Whether or not the report succeeds, it counts as finished, triggers a cleanup attempt and
     * closes the report half.
     */
    protected void reportStatInfo() {
        ReportManager.getInstance().startReport(this, new ReportManager.ReportListener() {
            @Override
            public void onCallback(boolean success) {
                isReportFinished = true;
                tryStartCleanup();
                unbindServiceIfCheckFinished(false, true);
            }
        });
    }

    /**
     * The result arrives through requestResultListener; a throwable here is only printed, which
     * leaves the check half unfinished.
     */
    protected void requestPatch() {
        Logger.info(TAG, "开始检查补丁... ");

        try {
            PatchChecker.getInstance().startCheck(this,
                    requestResultListener);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Nothing happens on disconnect; on reconnect, PatchDownloader.resumeIfWifi is called.
     */
    private ConnectionChangeReceiver mConnectivityChangedReceiver = new ConnectionChangeReceiver() {

        @Override
        protected void onNetDisconnected(NetworkInfo info) {
        }

        @Override
        protected void onNetConnected(NetworkInfo info) {
            PatchDownloader.getInstance().resumeIfWifi();
        }
    };

    /**
     * Default exception handler 未捕获的异常处理.
     *
     */
    static class CustomExceptionHandler implements UncaughtExceptionHandler {
        /**
         * The handler that was the default when this object was built; every crash is passed on to
         * it after logging.
         */
        private UncaughtExceptionHandler defaultUEH;

        public CustomExceptionHandler() {
            this.defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        }

        /**
         * The stack trace is written into a string and logged before the crash is delegated, so it
         * reaches the log even if the delegate ends the process.
         */
        @Override
        public void uncaughtException(Thread t, Throwable e) {

            final Writer result = new StringWriter();
            final PrintWriter printWriter = new PrintWriter(result);
            e.printStackTrace(printWriter);
            String stacktrace = result.toString();
            printWriter.close();

            Logger.error("error", "" + stacktrace);

            defaultUEH.uncaughtException(t, e);
        }
    }


}
