/*
 * Uploads locally stored user-action records to the family service from one background thread.
 * ReportThread calls reportPendingActions, then sleeps for reportInterval, and repeats until
 * requestStop. Each cycle posts the held batch, or a freshly loaded one, as UTF-8 JSON. The batch
 * is deleted through flushActions after a successful post, or after five attempts.
 */
package com.cn21.ecloud.service;

import android.text.TextUtils;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.dao.impl.UserActionDao;
import com.cn21.ecloud.netapi.PlatformApi;
import com.cn21.ecloud.netapi.family.FamilyServiceNetApi;
import com.cn21.ecloud.util2.UserActionReportHelper;
import com.cn21.sdk.family.netapi.Session;
import com.cn21.sdk.family.netapi.bean.ActionRptResult;

import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 用户行为上报服务类
 */
public class ActionReporter {

    private static ActionReporter instance;

    private static Object lock = new Object();

    private ReportThread reportThread;

    private List<UserActionBeanV2> pendingActions;

    private PlatformApi reportApi;

    /**
     * Attempts made on the current batch. flushActions resets it to 0, so five failed posts in a
     * row make the check below drop the batch.
     */
    private static int reportCount = 0;

    /**
     * Sleep between cycles in milliseconds, 180000 (3 minutes) by default; a server reply can
     * replace it.
     */
    public static long reportInterval = 3 * 60 * 1000;

    private ActionReporter() {
        reportCount = 0;
    }

    public static ActionReporter getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ActionReporter();
            }
        }
        return instance;
    }

    public void start() {
        // Stopping first leaves at most one thread referenced. The old thread sees its flag only
        // after its current sleep ends.
        stop();

        if (reportThread == null) {
            reportThread = new ReportThread();
            reportThread.start();
        }
    }

    public void stop() {
        if (reportThread != null) {
            reportThread.requestStop();
            reportThread = null;
        }
    }

    public boolean isRunning() {
        return reportThread != null && reportThread.isActive();
    }

    class ReportThread extends Thread {

        private volatile boolean stopped = false;

        public ReportThread() {
            super("ActionReport_thread");
        }

        public void run() {
            // An interrupt only cuts a sleep short; the loop goes on unless stopped was set.
            while (!stopped) {
                try {
                    reportPendingActions();
                    Thread.sleep(reportInterval);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void requestStop() {
            stopped = true;
        }

        public boolean isActive() {
            return !stopped;
        }

    }

    private synchronized void reportPendingActions() {
        UserActionReportHelper helper = new UserActionReportHelper(ApplicationEx.app);

        // A batch kept from a failed attempt is retried unchanged; new records load only after it
        // has been flushed.
        if (pendingActions == null || pendingActions.size() < 1) {
            pendingActions = helper.loadPendingActions();
        }
        if (pendingActions == null || pendingActions.size() < 1) {
            return;
        }

        String data = helper.toJson(pendingActions);
        if (TextUtils.isEmpty(data))
            return;

        Logger.d("UserActionReportService", "doReport data:" + data);
        reportCount++;
        try {
            Session session = FamilyManager.getInstance().getSession();
            reportApi = new FamilyServiceNetApi(session);
            StringEntity dataEntity = new StringEntity(data, "UTF-8");
            ActionRptResult aResult = reportApi.userActionReportV2(dataEntity);
            // The reply is in seconds and used only above 60, e.g. 120 becomes a 120000 ms sleep.
            if (aResult != null && aResult.dataReportingInterval > 60) {
                reportInterval = aResult.dataReportingInterval * 1000;
            }
            // Reached only when the post did not throw, so a failed send keeps the batch and
            // leaves reportCount raised.
            flushActions();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 累计上报5次仍未成功时，丢弃待上报数据
        if (reportCount >= 5) {
            flushActions();
        }
    }

    private void flushActions() {
        reportCount = 0;
        UserActionDao userActionDao = UserActionDao.getInstance(ApplicationEx.app);
        // Removes the sent records from the local store, then clears the batch so the next cycle
        // loads new ones.
        userActionDao.delete(pendingActions);
        pendingActions = null;
    }

}
