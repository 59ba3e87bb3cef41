/*
 * Stand-in for the maker's com.cn21.common.util.TaskController: a TaskOwner (see TaskContext) under this name.
 */
package com.cn21.common.util;

import java.util.concurrent.Executor;

public class TaskController extends TaskOwner {
    public TaskController() {
    }

    protected TaskController(Executor executor) {
        super(executor);
    }
}
