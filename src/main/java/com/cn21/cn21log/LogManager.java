/*
 * Public entry point of the logging library: a lazily created singleton whose init must run before
 * setPrintToConsole, log and recordPhoneInfo, which otherwise throw IllegalArgumentException. log
 * turns each accepted message into an UploadRecord queued on the proxy's worker thread, mirrors it
 * to logcat on request, and for level 6 may trigger an upload of today's file. recordPhoneInfo
 * stores the user identity on the proxy and, when it changes, resends files listed as unuploaded
 * and starts a config check for local logs. Every step is gated by flags read through ClogUtils
 * from the context.
 */
package com.cn21.cn21log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

public class LogManager implements Observer {
    /**
     * Double-checked locking: volatile so that a thread reading outside the lock sees a fully
     * built instance.
     */
    public static volatile LogManager instance = null;
    private LogProxy proxy;
    /**
     * Copied into the static LogProxy.debug when init first builds the proxy.
     */
    private boolean debugEnabled = false;

    /**
     * Creates the instance on the first call under the class lock, and later calls return it
     * without locking.
     */
    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Takes effect on the current proxy at once, so subsequent log calls echo to logcat by level.
     */
    public void setPrintToConsole(boolean printToConsole) {
        if (proxy == null) {
            throw new IllegalArgumentException("CLogProxyManager is not init!");
        }
        proxy.printToConsole = printToConsole;
    }

    /**
     * Drops the message silently when CLog is disabled, when a stored xsp value is non-empty, when
     * tag or text is empty, when the worker is missing, or when the worker queue is over its cap.
     * Otherwise it queues the message.
     */
    public void log(int level, String tag, String log) {
        if (proxy == null) {
            throw new IllegalArgumentException("CLogProxyManager is not init!");
        }

        LogProxy logProxy = proxy;
        if (!ClogUtils.isClogEnabled(logProxy.context)) {
            if (LogProxy.debug) {
                Log.d("CLOG_DEBUG", logProxy.tag + "stop clog ability");
            }
        } else if (!TextUtils.isEmpty(ClogUtils.getXsp(logProxy.context))) {
            if (LogProxy.debug) {
                Log.d("CLOG_DEBUG", logProxy.tag + "stop log ability");
            }
        } else {
            if (LogProxy.debug) {
                Log.d("CLOG_DEBUG", logProxy.tag + "log>>>");
            }
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(log) && logProxy.logThread != null) {
                LogWorker worker = logProxy.logThread;
                if (LogProxy.debug) {
                    Log.d("CLOG_DEBUG", worker.tag + "getLogQueue>>>");
                }
                // The check is size <= 500, so a queue holding 500 entries still accepts one more
                // and reaches 501. From then on, messages are dropped rather than queued.
                if (worker.actionQueue.size() <= 500) {
                    // The worker writes an UploadRecord's fields as the Logan line: retryCount the
                    // type, token the tag, endTime the time, startTime the thread id, content the
                    // thread name, uploaded whether it is the main thread and filePath the text.
                    UploadRecord action = new UploadRecord();
                    action.retryCount = level;
                    action.token = tag;
                    action.filePath = log;
                    action.endTime = System.currentTimeMillis();
                    action.startTime = Thread.currentThread().getId();
                    action.content = Thread.currentThread().getName();
                    action.uploaded = Looper.getMainLooper() == Looper.myLooper();
                    logProxy.logThread.addLogQueue(action);
                    // Called after every enqueue, as LogProxy also does, to have the worker
                    // process the new entry.
                    logProxy.logThread.notifyRun();

                    // Levels 1, 2 and 3 map to debug, info and warn. Levels 4, 5 and 6 all go to
                    // Log.e. Other levels are stored but not printed.
                    if (logProxy.printToConsole) {
                        switch (level) {
                            case 1:
                                Log.d(tag, log);
                                break;
                            case 2:
                                Log.i(tag, log);
                                break;
                            case 3:
                                Log.w(tag, log);
                                break;
                            case 4:
                                Log.e(tag, log);
                                break;
                            case 5:
                                Log.e(tag, log);
                                break;
                            case 6:
                                Log.e(tag, log);
                                break;
                            default:
                                break;
                        }
                    }

                    // Level 6 counts as critical: unless a stored xsc blocks it, it asks for
                    // today's file to be uploaded at most once per day when the network is usable.
                    if (level == 6) {
                        if (LogProxy.debug) {
                            Log.d("CLOG_DEBUG", logProxy.tag + "critic log");
                        }
                        if (TextUtils.isEmpty(ClogUtils.getXsc(logProxy.context))) {
                            // Before Android M permissions are granted at install, so the runtime
                            // check is needed only on M and later before the network is probed.
                            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(logProxy.context,
                                    "android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) && ClogUtils.isNetworkAvailable(logProxy.context)) {
                                String uploadedDate = ClogUtils.getCurrentDayUploaded(logProxy.context);
                                // sendLogFiles stores the uploaded-day mark when it queues today's
                                // date in dashed form. After that, further critical logs on the
                                // same day trigger no upload.
                                if (TextUtils.isEmpty(uploadedDate) || !uploadedDate.equals(ClogUtils.getCurrentDate())) {
                                    logProxy.sendLogFiles(new LogDateList(logProxy), null);
                                }
                            }
                        } else if (LogProxy.debug) {
                            Log.d("CLOG_DEBUG", logProxy.tag + "critic stop upload");
                        }
                    }

                    if (LogProxy.debug) {
                        Log.d("CLOG_DEBUG", logProxy.tag + "log<<<");
                    }
                }
            }
        }
    }

    /**
     * Builds the proxy only on the first call, and later calls with another context or config are
     * ignored. LogProxy.debug is assigned before construction because the constructor logs based
     * on it.
     */
    public void init(Context context, LogConfig config) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (proxy == null) {
            LogConfigBuilder builder = new LogConfigBuilder();
            LogProxy.debug = debugEnabled;
            builder.config = config;
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            // LogUploader serves as the ConfigApi the proxy uses for both config and upload
            // requests.
            proxy = new LogProxy(context, builder.config, new LogUploader(context));
        }
    }

    /**
     * Requires both values to be non-empty and acts only when either differs from what the proxy
     * holds, so repeating the same pair does nothing. For example, a saved unuploaded value with
     * two comma-separated dates yields two sendLogFiles entries.
     */
    public void recordPhoneInfo(String userId, String phoneNumber) {
        if (proxy == null) {
            throw new IllegalArgumentException("CLogProxyManager is not init!");
        }
        LogProxy logProxy = proxy;
        if (!ClogUtils.isClogEnabled(logProxy.context)) {
            if (LogProxy.debug) {
                Log.d("CLOG_DEBUG", logProxy.tag + "stop clog ability");
            }
        } else {
            if (LogProxy.debug) {
                Log.d("CLOG_DEBUG", logProxy.tag + "setUserId>>>");
            }
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(userId)) {
                if (!userId.equals(logProxy.userId) || !phoneNumber.equals(logProxy.phoneNumber)) {
                    // Stored before sending because sendLogFiles returns early while the phone
                    // number or user id is empty.
                    logProxy.userId = userId;
                    logProxy.phoneNumber = phoneNumber;
                    String lastUnUploadFiles = ClogUtils.getLastUnUpload(logProxy.context);
                    if (!TextUtils.isEmpty(lastUnUploadFiles)) {
                        if (LogProxy.debug) {
                            Log.d("CLOG_DEBUG", logProxy.tag + "have lastUnUploadFile | " + lastUnUploadFiles);
                        }
                        logProxy.sendLogFiles(Arrays.asList(lastUnUploadFiles.split(",")), null);
                    }
                    // Queued after the resend, so the config request also carries the new
                    // identity.
                    logProxy.uploadPendingLogs();
                } else if (LogProxy.debug) {
                    Log.d("CLOG_DEBUG", logProxy.tag + "phone number userId or un change");
                }
            } else if (LogProxy.debug) {
                Log.d("CLOG_DEBUG", logProxy.tag + "phone number userId or null");
            }
        }
    }

    /**
     * Observer callback that does nothing.
     */
    @Override
    public void update(Observable o, Object arg) {
    }
}
