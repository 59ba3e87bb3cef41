package com.cn21.transfer;

import java.io.IOException;

/**
 * One download or upload that a TransferManager runs on its worker threads. The manager calls
 * prepare() and transfer(); a subclass does the work in execute(), reports its progress through
 * getContext() and is identified by mTaskKey, so the same transfer is not queued twice.
 */
public abstract class TransferTask
{
    protected String mTaskKey;
    protected volatile boolean mbCancelled;
    private volatile boolean mbKilled;

    protected abstract void execute() throws Exception;

    public abstract String getName();

    public abstract TransferState getContext();

    public final TransferState getTransferState()
    {
        return getContext();
    }

    public final String getIdentity()
    {
        return mTaskKey;
    }

    /** Clears the cancel flag left by an earlier pause, so a resumed task runs again. */
    public void prepare()
    {
        if (!mbKilled)
        {
            mbCancelled = false;
        }
    }

    public final void transfer() throws Exception
    {
        execute();
    }

    public void cancel()
    {
        mbCancelled = true;
    }

    public boolean isCancelled()
    {
        return mbCancelled;
    }

    /** A task is not paused unless a subclass keeps a paused state. */
    public boolean isPaused() throws IOException
    {
        return false;
    }

    /** Stops the task for good; subclasses also drop its files and record. */
    public void kill()
    {
        mbKilled = true;
        mbCancelled = true;
    }

    public boolean isKilled()
    {
        return mbKilled;
    }
}
