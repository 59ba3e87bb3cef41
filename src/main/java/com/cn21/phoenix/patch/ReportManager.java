/*
 * Singleton that uploads stored patch statistics on a background task and reports the outcome to a
 * listener on the handler thread. startReport sets the reporting flag and submits a ReportTask to
 * TaskExecutor. The task reads StatInfoDao records under the process patch lock, posts them via
 * HotFixServiceAgent.reportPatchState, and clears them under the lock only on HTTP 200. Every run
 * ends in reportCallback, which clears the flag and posts the boolean result to the current
 * listener through mainHandler.
 */
package com.cn21.phoenix.patch;

import android.content.Context;
import android.os.Handler;

import com.cn21.phoenix.database.StatInfoDao;
import com.cn21.phoenix.download.HotFixServiceAgent;
import com.cn21.phoenix.model.HttpResult;
import com.cn21.phoenix.model.RetryRecord;
import com.cn21.phoenix.utils.Logger;
import com.cn21.phoenix.utils.ProcessUtils;

import java.util.List;

/**
 * 补丁安装信息上报接口。
 *
 */
public class ReportManager {


    private static final String TAG = ReportManager.class.getSimpleName();
    /**
     * Created with no Looper argument, it binds to the looper of the thread that initializes this
     * class, and listener callbacks run on that thread.
     */
    private static Handler mainHandler = new Handler();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile ReportManager instance = null;
    /**
     * 上报回调接口
     */
    ReportListener callback;
    /**
     * Set by startReport and cleared by reportCallback. While it is true, further startReport
     * calls return at once.
     */
    boolean reporting = false;
    /**
     * Invoked on the worker thread. It clears the flag before posting, so a listener may start a
     * new report from its callback.
     */
    ReportTask.ReportCallback reportCallback = new ReportTask.ReportCallback() {
        @Override
        public void onResult(boolean result) {
            reporting = false;
            postCallback(result);
        }
    };
    private Context appContext;

    private ReportManager() {
    }

    /**
     * 获取实例对象。
     */
    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is read when the posted Runnable runs. If no listener is set, the result is
     * dropped.
     */
    final void postCallback(final boolean result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCallback(result);
                }
            }
        });
    }

    /**
     * 上报补丁安装信息，该上报动作是异步执行。
     *
     * @param context        Application 对象
     * @param reportListener 上报结果回调
     */
    public void startReport(Context context, ReportListener reportListener) {

        // A call during an active report is ignored, and its listener is not stored, so it
        // receives no callback.
        if (reporting)
            return;

        Logger.info(TAG, "\u5f00\u59cb\u4e0a\u62a5...  ");
        appContext = context;
        this.callback = reportListener;
        this.reporting = true;
        // Returns immediately; the upload runs on TaskExecutor.
        ReportTask.execute(context, reportCallback);// 后台执行上报任务
    }

    /**
     * 上报任务。
     */
    public static class ReportTask implements Runnable {

        private HotFixServiceAgent agent = new HotFixServiceAgent();
        private Context context;
        private ReportCallback callback;

        public ReportTask(Context context, ReportCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        public static void execute(Context context, ReportCallback callback) {
            TaskExecutor.execute(new ReportTask(context, callback));
        }

        private void notifyResult(boolean result) {
            if (callback != null) {
                callback.onResult(result);
            }
        }

        @Override
        public void run() {

            // 1. request data
            boolean result = false;
            List<RetryRecord> statInfos = null;
            Object queryLock = null;
            try {
                try {
                    // The lock is held only around the query and is released in finally even if
                    // the query throws.
                    queryLock = ProcessUtils.getPatchLock(context);
                    statInfos = StatInfoDao.getInstance().queryStatInfo(context);
                } finally {
                    if (queryLock != null) {
                        ProcessUtils.releaseLock(queryLock);
                    }
                }

                // With nothing stored, the return still passes through the outer finally, so the
                // listener receives false.
                if (statInfos == null || statInfos.isEmpty()) {
                    Logger.info(TAG, "\u65e0\u4e0a\u62a5\u4fe1\u606f");
                    return;
                }

                // A null result or a code other than 200 leaves the stored records in place for a
                // later report.
                HttpResult httpResult = agent.reportPatchState(context, statInfos);

                // 2. parse data
                if (httpResult != null && httpResult.code == 200) {
                    Object lock = null;
                    try {
                        // The lock is taken again so the clear does not overlap other holders of
                        // the patch lock.
                        lock = ProcessUtils.getPatchLock(context);
                        StatInfoDao.getInstance().clearAll(context);
                    } finally {
                        if (lock != null) {
                            ProcessUtils.releaseLock(lock);
                        }
                    }
                    result = true;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                // Runs on every path, so reporting is always reset and the listener always
                // receives exactly one result.
                notifyResult(result);
            }
        }

        /**
         * 上报任务结果回调
         */
        public static interface ReportCallback {
            public void onResult(boolean result);
        }
    }

    /**
     * 上报结果回调接口
     */
    public static interface ReportListener {
        public void onCallback(boolean result);
    }
}
