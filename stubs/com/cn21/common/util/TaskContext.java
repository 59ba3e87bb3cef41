/*
 * Stand-in for the maker's com.cn21.common.util.TaskContext: the task registry a screen or a
 * fetcher owns. It runs Runnables on a shared pool, keeps the tasks added to it, and clean()
 * cancels and forgets them all. TaskOwner, TaskController and TaskManager extend it, in that
 * order (callers hand a TaskManager where any of the others is asked for).
 */
package com.cn21.common.util;

import com.cn21.android.util.Cancellable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public class TaskContext implements TaskExecutor {
    private final Set<Cancellable> tasks = new LinkedHashSet<>();
    private final Executor executor;

    public TaskContext() {
        this(AsyncTaskBase.DEFAULT_POOL);
    }

    protected TaskContext(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    public void add(Cancellable task) {
        addTask(task);
    }

    @Override
    public synchronized void addTask(Cancellable task) {
        if (task != null) {
            tasks.add(task);
        }
    }

    @Override
    public synchronized void removeTask(Cancellable task) {
        tasks.remove(task);
    }

    /** Cancels every task still kept, and forgets them. */
    public void clean() {
        ArrayList<Cancellable> running;
        synchronized (this) {
            running = new ArrayList<>(tasks);
            tasks.clear();
        }
        for (Cancellable task : running) {
            task.cancel();
        }
    }
}
