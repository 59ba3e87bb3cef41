/*
 * Stand-in for the maker's com.cn21.android.transfer.TransferManager: a list of transfer tasks by
 * id, run on a fixed number of threads when resumed, with observers told of each step. A subclass
 * adds its saved tasks in loadTasks.
 */
package com.cn21.android.transfer;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TransferManager {

    public interface TransferObserver {
        void onTransferAdded(TransferManager tm, long transferID);

        void onTransferRemoved(TransferManager tm, TransferInfo info);

        void onTransferTasksLoaded(TransferManager tm);

        void onStartScheduleRunning(TransferManager tm, long transferID);

        void onTransferCompleted(TransferManager tm, TransferInfo info);

        void onEndScheduleRunning(TransferManager tm, long transferID);
    }

    private static final class Entry {
        final TransferTask task;
        final TransferInfo info = new TransferInfo();
        Future<?> running;

        Entry(long id, TransferTask task) {
            this.task = task;
            info.mTransferID = id;
            info.mTaskContext = task.getTaskContext();
        }
    }

    private final Map<Long, Entry> mTransfers = new LinkedHashMap<Long, Entry>();
    private final List<TransferObserver> mObservers = new CopyOnWriteArrayList<TransferObserver>();
    private ExecutorService mExecutor;
    private long mLastID;

    public void addTransferObserver(TransferObserver observer) {
        mObservers.add(observer);
    }

    public void removeTransferObserver(TransferObserver observer) {
        mObservers.remove(observer);
    }

    /** Starts the threads, then adds the saved tasks (loadTasks) and tells the observers. */
    public void init(Context context, int maxRunningTasks) {
        mExecutor = Executors.newFixedThreadPool(Math.max(1, maxRunningTasks));
        loadTasks(context);
        for (TransferObserver o : mObservers) {
            o.onTransferTasksLoaded(this);
        }
    }

    protected void loadTasks(Context context) {
    }

    /** Lists the task (not started) and returns its id; a task with the same task ID keeps its own id. */
    protected long addTask(TransferTask task) {
        long id;
        synchronized (mTransfers) {
            for (Map.Entry<Long, Entry> e : mTransfers.entrySet()) {
                if (e.getValue().task.mTaskID.equals(task.mTaskID)) {
                    return e.getKey();
                }
            }
            id = ++mLastID;
            mTransfers.put(id, new Entry(id, task));
        }
        for (TransferObserver o : mObservers) {
            o.onTransferAdded(this, id);
        }
        return id;
    }

    protected TransferTask getTask(long transferID) {
        synchronized (mTransfers) {
            Entry e = mTransfers.get(transferID);
            return e == null ? null : e.task;
        }
    }

    public int getTransferCount() {
        synchronized (mTransfers) {
            return mTransfers.size();
        }
    }

    public List<Long> getTransferIDList() {
        synchronized (mTransfers) {
            return new ArrayList<Long>(mTransfers.keySet());
        }
    }

    /** Runs the task on a free thread, unless it is running already. */
    public void resume(final long transferID) {
        synchronized (mTransfers) {
            final Entry e = mTransfers.get(transferID);
            if (e == null || mExecutor == null || mExecutor.isShutdown() || (e.running != null && !e.running.isDone())) {
                return;
            }
            e.running = mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    execute(e);
                }
            });
        }
    }

    private void execute(Entry e) {
        for (TransferObserver o : mObservers) {
            o.onStartScheduleRunning(this, e.info.mTransferID);
        }
        boolean done = false;
        try {
            if (e.task.prepare()) {
                e.task.doTransfer();
                done = !e.task.isCancelled();
            }
        } catch (Exception ex) {
            android.util.Log.w("TransferManager", "transfer " + e.info.mTransferID + " failed", ex);
        }
        for (TransferObserver o : mObservers) {
            if (done) {
                o.onTransferCompleted(this, e.info);
            } else {
                o.onEndScheduleRunning(this, e.info.mTransferID);
            }
        }
    }

    /** Takes the task out for good: it is killed, which drops what it saved. */
    public void remove(long transferID) {
        Entry e;
        synchronized (mTransfers) {
            e = mTransfers.remove(transferID);
        }
        if (e == null) {
            return;
        }
        e.task.kill();
        for (TransferObserver o : mObservers) {
            o.onTransferRemoved(this, e.info);
        }
    }

    /** Stops every task (what they saved stays for the next init) and the threads. */
    public void shutdown() {
        synchronized (mTransfers) {
            for (Entry e : mTransfers.values()) {
                e.task.cancel();
            }
            mTransfers.clear();
        }
        if (mExecutor != null) {
            mExecutor.shutdown();
        }
    }
}
