/*
 * Queues transfer tasks and runs them on a pool of worker threads that each loop over the shared
 * list. enqueue adds a task under the list lock and opens the wake signal. Each worker claims the
 * first ready, unowned transfer by recording its thread id, runs it outside the lock, reports the
 * outcome through overridable hooks, then releases the claim. Idle workers close the signal and
 * block until an enqueue or shutdown opens it again, and shutdown sets stopped first so woken
 * workers exit.
 */
package com.cn21.transfer;

import android.content.Context;
import android.os.ConditionVariable;

import com.cn21.common.util.Logger;
import com.cn21.thread.ThreadPools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;

public class TransferManager
{
    /**
     * Shared by every manager and guarded by the class lock in nextId; the first id issued is 1,
     * so 0 can mean no transfer.
     */
    private static long idCounter = 0;

    /**
     * One queued task plus its run state: 0 idle, 1 ready, 2 running, 3 checked by isCancelled, 4
     * completed, 5 failed with error set.
     */
    public static class Transfer
            implements Runnable
    {
        public long id;
        public String name;
        public TransferTask task;
        public int state;
        public int type;
        public TransferState info;
        /**
         * Thread id of the claiming worker, 0 when unclaimed; the manager reads and writes it
         * under its list lock.
         */
        public long ownerThreadId;
        public Throwable error;

        Transfer(long id, TransferTask task)
        {
            this.ownerThreadId = 0;
            this.error = null;

            this.id = id;
            this.task = task;
            this.state = 0;
            this.info = task.getTransferState();
            this.type = this.info.getType();
            this.name = task.getName();
        }

        public final boolean isReady()
        {
            return 1 == this.state;
        }

        public final boolean isRunning()
        {
            return 2 == this.state;
        }

        public final boolean isCompleted()
        {
            return 4 == this.state;
        }

        public final boolean isCancelled()
        {
            return 3 == this.state;
        }

        /**
         * Returns a ready or running transfer to state 0 and cancels the task; the running worker
         * then finds it no longer running and leaves the state alone.
         */
        public void pause()
        {
            synchronized (this)
            {
                if (isReady() || isRunning())
                {
                    this.state = 0;
                    if (task != null)
                    {
                        this.task.cancel();
                    }
                }
            }
        }

        public void run()
        {
            Exception ex = null;

            // Claiming under the lock keeps a concurrent pause from being overwritten; the task
            // then runs unlocked so pause can take the lock meanwhile.
            synchronized (this)
            {
                if (!isReady())
                {
                    return;
                }
                this.state = 2;
            }

            try
            {
                task.prepare();
                task.transfer();
            }
            catch (Exception e)
            {
                ex = e;
                Logger.d(this.getClass().getSimpleName(), "Transfer Ex " , e);
            }

            boolean notifyKill = false;
            synchronized (this)
            {
                // The result is recorded only if the transfer was not paused during the run.
                if (isRunning())
                {
                    if (ex == null)
                    {
                        this.state = 4;
                    }
                    else
                    {
                        if (!(ex instanceof CancellationException))
                        {
                            this.state = 5;
                            this.error = ex;
                        }
                    }
                }
                else if (isCancelled())
                {
                    notifyKill = true;
                }
            }

            // kill runs after the lock is released, for a transfer found in state 3 once the task
            // returns.
            if (notifyKill)
            {
                this.task.kill();
            }
        }

    }

    protected ArrayList<Transfer> transfers;
    private ExecutorService executor;
    private ConditionVariable wakeSignal;
    private boolean stopped;

    protected TransferManager()
    {
        this.transfers = new ArrayList<Transfer>(16);
        this.stopped = false;
        this.wakeSignal = new ConditionVariable(false);
    }

    public void start(Context context, int workerCount)
    {
        // Each runner keeps its pool thread busy until its loop exits.
        this.executor = ThreadPools.newFixedPool(workerCount, "transfer_manager");
        for (int i = 0; i < workerCount; ++i)
        {
            this.executor.execute(new TransferLoopRunner(this));
        }
    }

    public void shutdown()
    {
        this.stopped = true;

        synchronized (this.transfers)
        {
            Iterator<Transfer> it = this.transfers.iterator();
            while (it.hasNext())
            {
                it.next().pause();
            }

            this.transfers.clear();
        }

        this.wakeSignal.open();

        if (this.executor != null)
        {
            this.executor.shutdown();
        }
    }

    private final long nextId()
    {
        synchronized (TransferManager.class)
        {
            return ++TransferManager.idCounter;
        }
    }

    /**
     * Returns the first ready, unclaimed transfer, or null; callers hold the list lock, as runLoop
     * does.
     */
    protected Transfer nextReady()
    {
        Transfer readyTransfer = null;
        Iterator<Transfer> it = this.transfers.iterator();
        while (it.hasNext())
        {
            readyTransfer = it.next();
            if (null != readyTransfer
                    && 0 == readyTransfer.ownerThreadId
                    && readyTransfer.isReady())
            {
                break;
            }
            readyTransfer = null;
        }

        return readyTransfer;
    }

    protected void onAdded(Transfer transfer)
    {
    }

    protected void onStarted(Transfer transfer)
    {
    }

    protected void onCompleted(Transfer transfer)
    {
    }

    /**
     * Called for any run not ending in state 4, such as a failure or a pause; like onStarted and
     * onCompleted it runs on the worker thread outside the list lock.
     */
    protected void onSuspended(Transfer transfer)
    {
    }

    final void runLoop()
    {
        Logger.d("transferLoop", "Transfer loop started");
        while (true)
        {
            Transfer workingTransfer = null;

            synchronized (this.transfers)
            {
                workingTransfer = nextReady();
                if (null != workingTransfer)
                {
                    workingTransfer.ownerThreadId = Thread.currentThread().getId();
                }
                else
                {
                    // Closing under the list lock means an enqueue that adds work reopens the
                    // signal afterwards, so block returns at once instead of missing it.
                    this.wakeSignal.close();
                }
            }

            if (null != workingTransfer)
            {
                try
                {
                    this.onStarted(workingTransfer);
                    workingTransfer.run();
                    if (workingTransfer.isCompleted())
                    {
                        this.onCompleted(workingTransfer);
                    }
                    else
                    {
                        this.onSuspended(workingTransfer);
                    }
                }
                finally
                {
                    synchronized (this.transfers)
                    {
                        // Releasing the claim in finally lets the transfer be picked up again even
                        // if a hook throws.
                        workingTransfer.ownerThreadId = 0;
                    }
                }
                continue;
            }
            else if (false == this.stopped)
            {
                this.wakeSignal.block();
                if (false == this.stopped)
                {
                    continue;
                }
            }

            break;
        }

        Logger.d("transferLoop", "Transfer loop shutdown");
    }

    /**
     * A task whose pause status fails with an IOException counts as paused, so it is queued but
     * not made ready.
     */
    private static boolean isPaused(TransferTask task)
    {
        try
        {
            return task.isPaused();
        }
        catch (java.io.IOException e)
        {
            return true;
        }
    }

    protected long enqueue(TransferTask task)
    {
        long id = 0;

        TransferState newInfo = task.getTransferState();

        Transfer transfer;
        synchronized (this.transfers)
        {
            Iterator<Transfer> it = this.transfers.iterator();
            while (it.hasNext())
            {
                Transfer t = it.next();
                // A task matching a listed one by type and identity is not queued again, and 0 is
                // returned instead of an id.
                if (t.type == newInfo.getType()
                        && task.getIdentity().equals(t.task.getIdentity()))
                {
                    return id;
                }
            }

            id = this.nextId();
            transfer = new Transfer(id, task);
            // A task that is not paused is ready at once, and an idle worker is woken for it.
            if (!isPaused(task))
            {
                transfer.state = 1;
            }

            this.transfers.add(transfer);
            this.wakeSignal.open();
        }
        this.onAdded(transfer);

        return id;
    }
}
