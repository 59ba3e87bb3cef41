/*
 * Stand-in for the maker's com.cn21.common.util.TaskManager: a TaskContext (see there) under this
 * name, made by screens, adapters and fetchers.
 */
package com.cn21.common.util;

import java.util.concurrent.Executor;

public class TaskManager extends TaskController {
    public TaskManager() {
    }

    protected TaskManager(Executor executor) {
        super(executor);
    }
}
