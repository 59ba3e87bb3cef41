/*
 * Stand-in for the maker's old transfer task base (com.cn21.android.transfer.TransferTask): a
 * download or upload with an id, a context that holds its progress, and cancel/kill flags that
 * doTransfer checks.
 */
package com.cn21.android.transfer;

public abstract class TransferTask {
    protected String mTaskID;
    protected volatile boolean mbCancelled;
    private volatile boolean killed;

    public abstract String getName();

    public abstract TransferTaskContext getTaskContext();

    protected abstract void doTransfer() throws Exception;

    /** True when the task may run: it has not been killed. A paused task runs again. */
    public boolean prepare() throws java.io.IOException {
        if (!killed) {
            mbCancelled = false;
        }
        return !killed;
    }

    public void cancel() {
        mbCancelled = true;
    }

    public boolean isCancelled() {
        return mbCancelled;
    }

    /** Stops the task for good. */
    public void kill() {
        killed = true;
        cancel();
    }

    public boolean isKilled() {
        return killed;
    }
}
