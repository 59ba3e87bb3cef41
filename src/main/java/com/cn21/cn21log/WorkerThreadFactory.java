package com.cn21.cn21log;

import java.util.concurrent.ThreadFactory;

/**
 * The thread that runs the log worker's network tasks, named after the worker.
 */
final class WorkerThreadFactory implements ThreadFactory {
    final LogWorker worker;

    WorkerThreadFactory(LogWorker worker) {
        this.worker = worker;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, worker.getName() + "-task");
        thread.setDaemon(true);
        return thread;
    }
}
