/*
 * Runs when an upload or config request task finishes on the worker's executor. Under the worker's
 * stateLock it marks the worker idle, moves every deferred action into the action queue and wakes
 * the worker thread.
 */
package com.cn21.cn21log;

import android.util.Log;

import com.cn21.cn21log.LogTask.TaskCallback;

final class ActionCallback implements TaskCallback {
    final LogWorker worker;
    final LogRequestBase action;

    ActionCallback(LogWorker worker, LogRequestBase action) {
        this.worker = worker;
        this.action = action;
    }

    @Override
    public final void onComplete() {
        synchronized (worker.stateLock) {
            if (action instanceof SendAction) {
                if (LogProxy.debug) {
                    Log.d("CLOG_DEBUG", worker.tag + "cLogSendAction callback | 10002");
                }
            } else if (action instanceof ConfigAction) {
                if (LogProxy.debug) {
                    Log.d("CLOG_DEBUG", worker.tag + "cLogConfigAction callback | 10002");
                }
            }

            worker.state = 10002;

            // Done inside the same lock that set state, so run never sees the worker idle while
            // deferred actions are still missing from the queue.
            worker.actionQueue.addAll(worker.pendingQueue);

            worker.pendingQueue.clear();

            worker.notifyRun();
        }

    }
}
