/*
 * Base class for tasks that retry themselves through a static handler. Subclasses implement
 * perform, scheduleRetry posts it after a delay for at most three retries, and status records the
 * lifecycle. As an INetListener, it also receives network events.
 */
package com.cn21.phoenix.patch;

import android.os.Handler;

import com.cn21.phoenix.inter.INetListener;
import com.cn21.phoenix.model.DownloadInfo;
import com.cn21.phoenix.utils.Logger;

public abstract class RetryableTask implements INetListener {
    private static final String TAG = RetryableTask.class.getSimpleName();
    public interface CheckListener {
        void onCallback(boolean scheduleRetry, DownloadInfo patchInfo);
    }

    public enum Status {
        IDLE,
        LOADING,
        NET_NOT_AVAILABLE,
        WAIT_RETRY,
        FINISHED,
    }

    /**
     * Static, so every subclass shares one handler and its looper.
     */
    protected static Handler handler = new Handler();

    protected Status status = Status.IDLE;

    int retryCount = 0;

    protected int getRetryCount() {
        return retryCount;
    }

    protected abstract void perform();

    /**
     * retryCount grows only when a posted runnable fires, so calls made before then all pass the
     * check. Nothing here resets the count, so after three retries this instance stops retrying.
     */
    public void scheduleRetry(long intervalMillis) {
        Logger.info(TAG, "retry ---> delay : " + intervalMillis);
        if (retryCount < 3) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ++retryCount;
                    perform();
                }
            }, intervalMillis);
        }
    }

    public void setStatus(Status status) {
        Logger.info(TAG, "setStatus ---> status : " + status);
        this.status = status;
    }
}
