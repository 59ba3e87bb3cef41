/*
 * Runs submitted tasks one at a time, in submission order, on a single shared background thread.
 */
package com.cn21.phoenix.patch;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static Executor executor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
