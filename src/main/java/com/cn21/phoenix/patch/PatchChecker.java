/*
 * Singleton that decides whether to ask the server for a patch, runs that request on the shared
 * background executor, and turns the reply into a status change plus a listener callback.
 * startCheck stores the context and listener, then passes the gates in shouldCheck before it
 * starts a CheckTask. CheckTask reads the local patch record under the cross-process patch lock
 * and hands the server reply to handleResponse on the executor thread. An up-to-date reply prunes
 * the stored patch. A new patch is reconciled with the pending-task prefs and the DAO record in
 * syncPatchInfo. Failed or busy replies schedule retries through RetryableTask, which come back in
 * through perform, as does onNetConnected.
 */
package com.cn21.phoenix.patch;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.phoenix.database.PatchInfoDao;
import com.cn21.phoenix.download.HotFixServiceAgent;
import com.cn21.phoenix.model.DeviceInfo2;
import com.cn21.phoenix.model.DownloadInfo;
import com.cn21.phoenix.model.PatchResponse;
import com.cn21.phoenix.utils.Logger;
import com.cn21.phoenix.utils.NetUtil2;
import com.cn21.phoenix.utils.PhoenixPrefs;
import com.cn21.phoenix.utils.ProcessUtils;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

import org.json.JSONObject;

public class PatchChecker extends RetryableTask {
    private static final String TAG2 = PatchChecker.class.getSimpleName();
    private Context context;
    private volatile static PatchChecker instance;
    /**
     * Receives (needRetry, info). It is replaced on every startCheck, and because notifyCallback
     * reads it only when the posted runnable runs, a callback may reach a newer listener.
     */
    CheckListener listener;

    /**
     * Bridges the CheckTask result into handleResponse. It is invoked on the TaskExecutor thread,
     * not on the handler thread.
     */
    CheckTask.ResponseCallback responseCallback = new CheckTask.ResponseCallback() {
        @Override
        public void onResponse(PatchResponse response) {
            handleResponse(response);
        }
    };

    private PatchChecker() {

    }

    /**
     * The gates run in order, and every rejection still notifies the listener. The LOADING check
     * comes first so an in-flight request is never duplicated. Only the no-network case reports
     * needRetry=true, and it records NET_NOT_AVAILABLE so that onNetConnected can restart the
     * check.
     */
    private boolean shouldCheck(Context context) {
        if (status == Status.LOADING) {
            notifyCallback(false, null);
            return false;
        }

        if (!NetUtil2.isNetworkAvailable(context)) {
            setStatus(Status.NET_NOT_AVAILABLE);
            notifyCallback(true, null);
            return false;
        }


        if (!PhoenixPrefs.isRequestCheckAllowed(context)) {
            notifyCallback(false, null);
            return false;
        }

        if (isCheckedRecently(context)) {
            notifyCallback(false, null);
            return false;
        }
        return true;

    }

    /**
     * Returns true only when the stored time is now or later and at most 86400000 ms (one day)
     * ahead. For example, a stored value of now+600000 blocks checks until that moment passes. A
     * past value, or one more than a day ahead, allows a check.
     */
    private boolean isCheckedRecently(Context context){
        long currentTime = System.currentTimeMillis();
        long lastRequestTime = PhoenixPrefs.getLastRequestTime(context);
        return currentTime <= lastRequestTime && lastRequestTime - currentTime <= 86400000L;
    }

    /**
     * Double-checked locking; the volatile field makes the instance fully visible to other threads
     * after the first creation.
     */
    public static PatchChecker getInstance() {
        if (instance == null) {
            synchronized (PatchChecker.class) {
                if (instance == null) {
                    instance = new PatchChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Deletes every DAO record for this context, not just local's. For a Tinker patch with
     * non-empty extraData, it also removes the Tinker version directory derived from extraData,
     * which PatchDownloader sets to the patch file's MD5.
     */
    private void clearPatchInfo(DownloadInfo local) {
        PatchInfoDao.getInstance().deleteAll(context);
        if (local != null && local.patchInfo != null && local.patchInfo.type.equals("Tinker")) {
            Logger.info(TAG2, "clearPatchInfo ---> patchType :  " + local.patchInfo.type);
            if (!TextUtils.isEmpty(local.extraData)) {
                File patchDir = SharePatchFileUtil.getPatchDirectory(context);
                String oldPatchPath = patchDir.getAbsolutePath();
                String patchVersionDir = local.extraData;
                String oldPatchFullPath =
                        oldPatchPath + "/" + SharePatchFileUtil.getPatchVersionDirectory(patchVersionDir);
                SharePatchFileUtil.deleteDir(oldPatchFullPath);
            }
        }
    }

    /**
     * Runs when the server says no patch is needed. The local patch survives only if the policy's
     * non-empty keepDeprecatedPatches list contains its id; a null or empty list clears it. The
     * lock is held across the read and the delete, and the finally block releases it even when a
     * Throwable is swallowed.
     */
    private void cleanupOldPatch(PatchResponse.PatchPolicy policy) {
        Object lock = null;
        try {
            Logger.info(TAG2, "No pat needed, check if we should keep the old one.");
            String envKey = DeviceInfo2.getSignature(context);
            lock = ProcessUtils.getPatchLock(context);
            DownloadInfo local = PatchInfoDao.getInstance().queryPatchInfo(context, envKey);
            if (local == null) {
                Logger.info(TAG2, "Local pat not exist.");
            } else {
                if (policy != null && policy.keepDeprecatedPatches != null && policy.keepDeprecatedPatches.size() > 0) {
                    String id = local.patchInfo.patchId;
                    if (!policy.keepDeprecatedPatches.contains(id)) {
                        Logger.info(TAG2, "Clear outdate pat:" + id);
                        clearPatchInfo(local);
                    }
                } else {
                    Logger.info(TAG2, "Clean up the old pat.");
                    clearPatchInfo(local);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (lock != null) ProcessUtils.releaseLock(lock);
        }
    }
    /**
     * A null response is what CheckTask delivers when the request throws. That case schedules a
     * retry in 60000 ms and reports needRetry while fewer than three retries have run.
     */
    private void handleResponse(PatchResponse response) {
        Logger.info(TAG2, "handleResponse ---> ");
        if (response == null) {
            Logger.info(TAG2, "------ No result, retry later.");
            setStatus(Status.WAIT_RETRY);
            scheduleRetry(60000);
            notifyCallback(this.getRetryCount() < 3, null);
        } else {
            if (response.status == 200) {
                // This is recorded only on a 200 reply, so the isCheckedRecently gate suppresses
                // further checks after a successful answer.
                PhoenixPrefs.setLastRequestTime(context, 600000);
                if (response.upToDate) {
                    setStatus(Status.FINISHED);
                    notifyCallback(false, null);
                    // The listener is notified before the cleanup. The cleanup then runs
                    // synchronously on the executor thread and takes the patch lock.
                    cleanupOldPatch(response.policy);
                } else {
                    if (response.patch != null) {
                        Logger.info(TAG2, "Patch information has been obtained");
                        DownloadInfo patchInfo = new DownloadInfo();
                        patchInfo.patchInfo = response.patch;
                        // Returns null only when the patch id is empty, in which case the listener
                        // receives null info.
                        patchInfo = syncPatchInfo(patchInfo);
                        setStatus(Status.FINISHED);
                        notifyCallback(false, patchInfo);
                    } else {
                        setStatus(Status.FINISHED);
                        notifyCallback(false, null);
                    }
                }
            } else {
                if (response.error != null && response.error.reason != null) {
                    Logger.info(TAG2, "服务器接口处理异常 ---> reason : " + response.error.reason);
                    if (response.error.reason.equals("badRequest")) {
                        setStatus(Status.FINISHED);
                        notifyCallback(false, null);
                    } else if (response.error.reason.equals("unauthorized")) {
                        setStatus(Status.FINISHED);
                        notifyCallback(false, null);
                    } else if (response.error.reason.equals("forbidden")) {
                        setStatus(Status.FINISHED);
                        notifyCallback(false, null);
                    } else if (response.error.reason.equals("imcompatable")) {
                        setStatus(Status.FINISHED);
                        notifyCallback(false, null);
                        PhoenixPrefs.disableRequestCheck(context);
                    } else if (response.error.reason.equals("busy")) {
                        // retryAfter is in seconds and is used both for the last-request time and
                        // for the retry delay. For example, 30 gives 30000 ms for each.
                        if (response.error.data != null) {
                            int seconds = response.error.data.retryAfter;
                            setStatus(Status.WAIT_RETRY);
                            PhoenixPrefs.setLastRequestTime(context, seconds * 1000);
                            scheduleRetry(seconds * 1000);
                            notifyCallback(true, null);
                        } else {
                            setStatus(Status.FINISHED);
                            notifyCallback(false, null);
                        }
                    } else {
                        setStatus(Status.FINISHED);
                        notifyCallback(false, null);
                    }
                } else {
                    setStatus(Status.FINISHED);
                    notifyCallback(false, null);
                }
            }
        }
    }

    /**
     * Posts to the static handler, so the listener runs on that handler's thread whichever thread
     * calls this.
     */
    private void notifyCallback(final boolean needRetry, final DownloadInfo info) {
        handler.post(new Runnable() {
                         @Override
                         public void run() {
                             if (listener != null) {
                                 listener.onCallback(needRetry, info);
                             }
                         }
                     }
        );
    }

    /**
     * Has three outcomes. If a pending task already holds the same patch id, that stored record is
     * returned with its download progress intact. If the DAO record has the same id, the pending
     * task is cleared and the local path, status, size and extraData are copied into info.
     * Otherwise info is reset to status 0 and size 0 and saved as the only pending task, replacing
     * any other one. If anything throws, including a pending record without patchInfo, info is
     * returned unchanged.
     */
    private DownloadInfo syncPatchInfo(final DownloadInfo info) {
        if (info == null || info.patchInfo == null || TextUtils.isEmpty(info.patchInfo.patchId)) return null;
        Object lock = null;
        try {
            String envKey = DeviceInfo2.getSignature(context);
            lock = ProcessUtils.getPatchLock(context);
            JSONObject pendingTasks = PhoenixPrefs.loadPatchTask(context);
            DownloadInfo newPatchInfo = info;
            if (pendingTasks.has("patchInfo")) {
                Logger.info(TAG2, "There is a new patch pending info, check if we should");
                DownloadInfo pending = DownloadInfo.fromJson(pendingTasks.getJSONObject("patchInfo"));
                if (info.patchInfo.patchId.equals(pending.patchInfo.patchId)) {
                    newPatchInfo = pending;
                    return newPatchInfo;
                }
            }
            DownloadInfo local = PatchInfoDao.getInstance().queryPatchInfo(context, envKey);
            if (local != null && local.patchInfo.patchId.equals(info.patchInfo.patchId)) {
                Logger.info(TAG2, "补丁信息没有变化");
                PhoenixPrefs.savePatchTask(context, new JSONObject());
                info.envKey = envKey;
                info.filePath = local.filePath;
                info.status = local.status;
                info.completeSize = local.completeSize;
                info.extraData = local.extraData;
                return newPatchInfo;
            }
            Logger.info(TAG2, "Creat a pending patch info for id:" + info.patchInfo.patchId);
            info.status = 0;
            info.completeSize = 0;
            pendingTasks = new JSONObject();
            pendingTasks.put("patchInfo", info.toJson());
            PhoenixPrefs.savePatchTask(context, pendingTasks);
            return newPatchInfo;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (lock != null) ProcessUtils.releaseLock(lock);
        }
        return info;
    }

    /**
     * Context and listener are overwritten even when the check is then rejected, so later retries
     * use these values.
     */
    public void startCheck(Context context, CheckListener extCallback) {
        this.context = context;
        this.listener = extCallback;
        if (!shouldCheck(context)) {
            Logger.info(TAG2, "----------Check req not allowed now!");
        } else {
            setStatus(Status.LOADING);
            CheckTask.start(context, responseCallback);
        }
    }

    /**
     * Reached from scheduled retries and from onNetConnected. It does nothing until startCheck has
     * supplied a context and listener, and it swallows Throwables because it runs from a handler
     * post or a network event.
     */
    @Override
    protected void perform() {
        if (context == null || listener == null) {
            return;
        }
        try {
            if (shouldCheck(context)) {
                setStatus(Status.LOADING);
                CheckTask.start(context, responseCallback);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Resumes only when the last gate failure was a missing network, so no other status triggers a
     * check here.
     */
    @Override
    public void onNetConnected() {
        if (Status.NET_NOT_AVAILABLE == status) {
            perform();
        }
    }

    @Override
    public void onNetDisconnected() {

    }

    /**
     * Runnable executed on TaskExecutor's single thread. It holds the patch lock while reading the
     * local record and for the whole network request.
     */
    public static class CheckTask implements Runnable {
        private HotFixServiceAgent requestClient = new HotFixServiceAgent();
        private Context context;
        private ResponseCallback callback;

        public CheckTask(Context context, ResponseCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        public static void start(Context ctx, ResponseCallback cb) {
            TaskExecutor.execute(new CheckTask(ctx, cb));
        }

        @Override
        public void run() {
            PatchResponse resp = null;
            Object lock = null;
            try {
                lock = ProcessUtils.getPatchLock(context);
                DownloadInfo local = PatchInfoDao.getInstance().queryPatchInfo(context, DeviceInfo2.getSignature(context));
                // Any Throwable leaves resp null, and handleResponse treats that as "retry later".
                resp = requestClient.requestPatchCheck(context, local);
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (lock != null) ProcessUtils.releaseLock(lock);
            }
            // The callback runs after the lock is released, because handleResponse's own cleanup
            // and sync steps take the same lock again.
            if (callback != null) {
                callback.onResponse(resp);
            }
        }

        public interface ResponseCallback {
            void onResponse(PatchResponse response);
        }
    }
}
