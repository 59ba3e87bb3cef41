/*
 * Runs one background thread that drains a concurrent queue of log actions. Write actions go to a
 * LoganDelegate created on first use, flush actions push its buffer to disk, and upload or config
 * requests run one at a time on a single-thread executor. The state field, guarded by stateLock,
 * is 10001 while a request task runs; ActionCallback resets it to 10002, requeues the pending
 * actions and calls notifyRun. The thread parks on lock when the queue is empty, and notifyRun
 * wakes it.
 */
package com.cn21.cn21log;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 处理日志任务
 *
 */
public class LogWorker extends Thread {
    private LoganDelegate logWriter;

    /**
     * Created on the first request; its single thread means at most one request task runs at a
     * time.
     */
    private ExecutorService executor;
    /**
     * Written under lock in run but read without it in notifyRun, so volatile.
     */
    private volatile boolean waiting;
    /**
     * Monitor for parking and waking; run holds it for the whole of each loop pass.
     */
    private final Object lock = new Object();

    final Object stateLock = new Object();
    /**
     * Starts at 0, is set to 10001 when a request task starts and to 10002 when its callback runs;
     * read and written only under stateLock.
     */
    int state;

    private volatile boolean running = true;

    /**
     * Start-of-day millis of the day being written; it names the writer's log directory and is
     * refreshed on the first write of each new day.
     */
    private long currentFileTime;

    /**
     * lastCheckTime starts at 0 and canWrite at false, and since the current time minus 0 exceeds
     * 60000, the first write always checks disk space.
     */
    private long lastCheckTime;
    private boolean canWrite;

    String tag = LogWorker.class.getSimpleName() + "->>";

    /**
     * Drained into actionQueue by ActionCallback when a request task finishes.
     */
    ConcurrentLinkedQueue<LogSwitch> pendingQueue = new ConcurrentLinkedQueue<>();

    ConcurrentLinkedQueue<LogSwitch> actionQueue = new ConcurrentLinkedQueue<>();

    private File logFile;

    private long maxAge;
    private long maxFileSize;
    private long maxTotalSize;
    private long flushInterval;
    private String logDir;
    private String logPath;
    private String key;
    private String secret;

    LogWorker(String dir, String path, String key, String secrit) {
        this.logDir = dir;
        this.logPath = path;
        // Defaults: 2592000000 ms is 30 days, 10485760 bytes is 10 MiB per file and 52428800 bytes
        // is 50 MiB for the space check.
        this.maxAge = 2592000000L;
        this.maxFileSize = 10485760L;
        this.maxTotalSize = 52428800L;
        this.flushInterval = 500L;
        this.key = key;
        this.secret = secrit;
    }

    private void flushLogToFile() {
        if (LogProxy.debug) {
            Log.d("CLOG_DEBUG", tag + "doFlushLogToFileAction>>>");
        }
        if (logWriter != null) {
            logWriter.flush();
        }
        if (LogProxy.debug) {
            Log.d("CLOG_DEBUG", tag + "doFlushLogToFileAction<<<");
        }
    }

    /**
     * 唤醒等待中的工作线程
     */
    final void notifyRun() {
        if (LogProxy.debug) {
            Log.d("CLOG_DEBUG", tag + "notifyRun>>>");
        }
        // run sets waiting to false just before lock.wait(), so notify is sent only while the
        // thread can be parked there. An item queued while waiting still reads true is seen by
        // run's second look at the queue after it sets waiting to false.
        if (!waiting) {
            synchronized (lock) {
                lock.notify();
            }
        }
        if (LogProxy.debug) {
            Log.d("CLOG_DEBUG", tag + "notifyRun<<<");
        }
    }

    /**
     * Only enqueues; a thread parked in run sees the action only after notifyRun.
     */
    public final void addLogQueue(LogSwitch log) {
        if (LogProxy.debug) {
            Log.d("CLOG_DEBUG", tag + "addLogQueue>>>");
        }
        actionQueue.add(log);
    }

    @Override
    public void run() {
        // The worker is built without a Runnable, so this call does nothing.
        super.run();
        if (LogProxy.debug) {
            Log.d("CLOG_DEBUG", tag + "run run ing");
        }
        while (running) {
            synchronized (lock) {
                waiting = true;
                try {
                    LogSwitch logAction = actionQueue.poll();
                    if (logAction == null) {
                        waiting = false;
                        if (actionQueue.isEmpty()) {
                            lock.wait();
                        }
                        waiting = true;
                    } else {
                        // Actions are dropped without notice when logPath is empty or the action
                        // is not enabled.
                        if (!TextUtils.isEmpty(logPath) && (logAction != null) && logAction.isEnabled()) {
                            if (logWriter == null) {
                                // The first accepted action sets up the shared writer with this
                                // worker as listener; maxFileSize fits in an int (10485760).
                                logWriter = LoganDelegate.getInstance();
                                logWriter.listener = new WorkerCallback(this);
                                logWriter.init(logDir, logPath, (int) maxFileSize, key, secret);
                                // The writer's write flag follows the debug flag.
                                logWriter.setWriteEnabled(LogProxy.debug);
                            }

                            if (logAction instanceof UploadRecord) {
                                if (LogProxy.debug) {
                                    Log.d("CLOG_DEBUG", tag + "action is writeAction");
                                }
                                UploadRecord writeAction = (UploadRecord) logAction;
                                // 写日志
                                if (LogProxy.debug) {
                                    Log.d("CLOG_DEBUG", tag + "doWriteLogToFileAction>>>");
                                }

                                if (logFile == null) {
                                    logFile = new File(logPath);
                                }

                                // 如果日志文件创建时间不是今天，则清理过期日志
                                if (!ClogUtils.isToday(currentFileTime)) {
                                    currentFileTime = ClogUtils.getTodayStartMillis();
                                    // 清理过期日志
                                    ClogUtils.deleteExpiredFiles(logPath, currentFileTime - maxAge);
                                    logWriter.setLogDir(String.valueOf(currentFileTime));
                                }

                                // 检测磁盘空间是否小于50M，本次日志不写入文件
                                if (System.currentTimeMillis() - lastCheckTime > 60000) {
                                    canWrite = ClogUtils.hasEnoughSpace(logPath, maxTotalSize);
                                    lastCheckTime = System.currentTimeMillis();
                                }

                                if (canWrite) {
                                    logWriter.log(writeAction.retryCount, writeAction.token,
                                            writeAction.endTime, writeAction.content, writeAction.startTime,
                                            writeAction.uploaded, writeAction.filePath);
                                    if (LogProxy.debug) {
                                        Log.d("CLOG_DEBUG", tag + "doWriteLogToFileAction<<<");
                                    }
                                }
                            } else if (logAction instanceof AlwaysOn) {
                                // 把缓存刷新到日志文件
                                flushLogToFile();
                            } else if (logAction instanceof SendAction || logAction instanceof ConfigAction) {
                                // 准备日志文件
                                synchronized (stateLock) {
                                    // 表示子线程处于运行中
                                    if (state == 10001) {
                                        // A request is already running, so this one goes back to
                                        // the tail of the queue and the loop keeps polling it
                                        // until the task ends.
                                        actionQueue.add(logAction);
                                    } else {
                                        boolean prepared = true;
                                        LogRequestBase item = (LogRequestBase) logAction;
                                        if (logAction instanceof SendAction) {
                                            if (LogProxy.debug) {
                                                Log.d("CLOG_DEBUG", tag + "prepareLogFile>>>");
                                            }
                                            SendAction upload = (SendAction) logAction;
                                            // 查找对应日期的文件
                                            if (!ClogUtils.fileExists(logPath, upload.logDate)) {
                                                upload.filePath = "";
                                                prepared = false;
                                            } else {
                                                String localFilePath = logPath + File.separator + upload.logDate;
                                                // 本地补传命令
                                                if (!upload.logDate.equals(
                                                        String.valueOf(ClogUtils.getTodayStartMillis()))) {
                                                    upload.filePath = localFilePath;
                                                } // 正常上传命令
                                                else {
                                                    // 先刷新缓存再做文件拷贝
                                                    flushLogToFile();
                                                    String localFileCopyPath =
                                                            logPath + File.separator + upload.logDate + ".copy";
                                                    // 文件拷贝
                                                    if (ClogUtils.copyFile(localFilePath, localFileCopyPath)) {
                                                        upload.filePath = localFileCopyPath;
                                                    } else {
                                                        prepared = false;
                                                    }
                                                }
                                            }
                                        }
                                        // Only a SendAction can reach this branch, because a
                                        // ConfigAction leaves prepared true, so the cast holds;
                                        // the action is not requeued and state is left unchanged.
                                        if (!prepared) {
                                            if (LogProxy.debug) {
                                                Log.d("CLOG_DEBUG",
                                                        tag + "Logan prepare log file failed, can't find log file");
                                            }
                                            ((SendAction) logAction).task.onPrepare();
                                        } else {
                                            // The callback is attached before the task starts, so
                                            // completion always returns state to 10002 and
                                            // requeues pending actions.
                                            item.task.listener = new ActionCallback(this, item);
                                            // state更改为子线程在处理事件
                                            state = 10001;
                                            if (executor == null) {
                                                executor =
                                                        Executors.newSingleThreadExecutor(new WorkerThreadFactory(this));
                                            }
                                            // 将线程扔进线程池中
                                            executor.execute(item.task);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // Interruption does not stop the loop; running stays true and the next pass
                    // polls again.
                    e.printStackTrace();
                    waiting = false;
                }
            }
        }
    }
}
