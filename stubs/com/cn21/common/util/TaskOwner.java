/*
 * Stand-in for the maker's com.cn21.common.util.TaskOwner: a TaskContext under this name.
 * TaskController and TaskManager extend it (callers hand a TaskManager where a TaskOwner is asked
 * for, and a TaskOwner where a TaskContext is).
 */
package com.cn21.common.util;

import java.util.concurrent.Executor;

public class TaskOwner extends TaskContext {
    public TaskOwner() {
    }

    protected TaskOwner(Executor executor) {
        super(executor);
    }
}
