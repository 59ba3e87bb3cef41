/*
 * Stand-in for the maker's com.cn21.common.util.TaskQueue: a TaskManager that runs what it is
 * given one at a time, in order.
 */
package com.cn21.common.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue extends TaskManager {
    public TaskQueue() {
        super(new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()));
    }
}
