/*
 * Base Runnable for worker jobs: subclasses perform their request and call notifyListener, so an
 * optional listener learns of completion.
 */
package com.cn21.cn21log;

public abstract class LogTask implements Runnable {
    TaskCallback listener;

    protected ConfigApi api;

    protected abstract void onPrepare();

    protected final void notifyListener() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    interface TaskCallback {
        void onComplete();
    }
}
