/*
 * Factory methods for executors whose threads are named from the pool name through Guava's
 * ThreadFactoryBuilder, so pool name io gives io-pool-0, io-pool-1 and so on.
 */
package com.cn21.thread;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    public static ExecutorService newFixedPool(final int threadSize, String poolName) {
        ThreadFactory threadFactory = new ThreadFactoryBuilder()
                .setNameFormat(poolName + "-pool-%d").build();
        // Core and maximum sizes are equal, with zero keep-alive and an unbounded queue, so
        // threadSize threads run and extra tasks wait in the queue instead of being rejected.
        return new ThreadPoolExecutor(threadSize, threadSize,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);
    }

    public static ScheduledExecutorService newScheduledPool(final int poolSize, String poolName) {
        ThreadFactory threadFactory = new ThreadFactoryBuilder()
                .setNameFormat(poolName + "-pool-%d").build();
        // Keeps poolSize core threads for delayed and periodic tasks, with the same naming format
        // as the fixed pool.
        return new ScheduledThreadPoolExecutor(poolSize, threadFactory);
    }
}
