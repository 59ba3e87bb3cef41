/*
 * Stand-in for the maker's com.cn21.common.util.TaskExecutor: an Executor that keeps the tasks
 * started for its owner (TaskManager is the one implementation).
 */
package com.cn21.common.util;

import com.cn21.android.util.Cancellable;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
    void addTask(Cancellable task);

    void removeTask(Cancellable task);
}
