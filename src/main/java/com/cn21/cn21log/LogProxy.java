/*
 * Holds the shared state of one logging session (context, config, user identity, versions and the
 * worker thread) and turns requests into actions queued on that worker. When either stored key is
 * missing, the constructor wipes both log directories and creates new AES and RSA keys. It then
 * starts the worker on the external log directory when one exists, otherwise the internal one.
 * uploadPendingLogs lists local files and queues a ConfigTask whose result may call sendLogFiles,
 * which queues one UploadTask per date. sendLogFiles does nothing until LogManager sets userId and
 * phoneNumber.
 */
package com.cn21.cn21log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class LogProxy extends Observable {

    private LogConfig config;
    private ConfigApi api;
    /**
     * Single worker thread shared by all queued log, config and upload actions, and started in the
     * constructor.
     */
    LogWorker logThread;

    Context context;
    String userId;
    String phoneNumber;
    /**
     * Default that the constructor overwrites with the version ClogUtils reads from the context.
     */
    private String appVersion = "0.1";
    boolean printToConsole;
    /**
     * Prefix for debug messages, giving LogProxy->>.
     */
    String tag = LogProxy.class.getSimpleName() + "->>";

    /**
     * logVersion and configVersion go into both config and upload actions, while protocolVersion
     * goes only into uploads.
     */
    private final String logVersion = "0.2";
    private final String configVersion = "0.1";
    private final String protocolVersion = "1.0";

    /**
     * Static so LogManager can set it before the constructor, which logs key and worker setup when
     * it is true.
     */
    static boolean debug = false;

    LogProxy(Context context, LogConfig config, ConfigApi api) {
        this.context = context;
        this.config = config;
        this.api = api;

        //init app version
        appVersion = ClogUtils.getAppVersion(context);

        // AES 密钥
        if (debug) {
            Log.d("CLOG_DEBUG", tag + "generateAndSaveKEYS>>>");
        }
        String aesKey;
        String rsaKey;
        // New keys are made when either stored key is empty. The RSA value is computed from the
        // new AES key by CLogJniHelper, so both are replaced together.
        if (TextUtils.isEmpty(ClogUtils.getAesk(context)) || TextUtils.isEmpty(ClogUtils.getRsak(context))) {
            if (debug) {
                Log.d("CLOG_DEBUG", tag + "ask null");
            }
            //初始化的时候清空目录
            String internalLogDir = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath() + File.separator + "logan_v1";
            // Both the internal and external logan_v1 directories are cleared before the keys are
            // regenerated, so files written under previous keys do not remain.
            ClogUtils.clearDirectory(internalLogDir);
            File externalFilesDir = context.getApplicationContext().getExternalFilesDir(null);
            if (externalFilesDir != null) {
                String externalLogDir = externalFilesDir.getAbsolutePath() + File.separator + "logan_v1";
                ClogUtils.clearDirectory(externalLogDir);
            }
            aesKey = ClogUtils.generateRandomId();
            ClogUtils.saveAesk(context, aesKey);
            rsaKey = CLogJniHelper.clogpbrsa(aesKey);
            ClogUtils.saveRsak(context, rsaKey);
        }
        if (debug) {
            Log.d("CLOG_DEBUG", tag + "generateAndSaveKEYS<<<");
        }

        // 初始化日志线程
        if (debug) {
            Log.d("CLOG_DEBUG", tag + "initCommonConfig>>>");
        }
        // Always null in a freshly constructed object, so the worker is created here on every
        // construction.
        if (logThread == null) {
            if (debug) {
                Log.d("CLOG_DEBUG", tag + "cLogThread init");
            }
            // The external logan_v1 directory is preferred when external files storage exists,
            // while the cache directory stays in internal files.
            String logDir = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "logan_v1";
            String cacheDir = context.getApplicationContext().getFilesDir().getAbsolutePath();
            File externalFilesDir = context.getApplicationContext().getExternalFilesDir(null);
            if (externalFilesDir != null) {
                logDir = externalFilesDir.getAbsolutePath() + File.separator + "logan_v1";
            }

            // The AES key is read back from storage rather than taken from the local variable,
            // which stays unassigned when the keys already existed.
            logThread = new LogWorker(cacheDir,
                    logDir,
                    new String(ClogUtils.getAesk(context).getBytes()),
                    new String("0123456789876543".getBytes()));

            logThread.setName("logan-thread");
            logThread.start();
        }
        if (debug) {
            Log.d("CLOG_DEBUG", tag + "initCommonConfig<<<");
        }
    }

    /**
     * Returns an empty map while CLog is disabled. Otherwise it returns the name-to-size map of
     * the directory the worker writes to, picked by the same external-first rule.
     */
    final Map<String, Long> getLogFiles() {
        Map<String, Long> fileSizeMap;
        if (!ClogUtils.isClogEnabled(context)) {
            if (debug) {
                Log.d("CLOG_DEBUG", tag + "stop clog ability");
            }
            fileSizeMap = new HashMap<>();
        } else {
            String logPath = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "logan_v1";
            File externalFilesDir = context.getApplicationContext().getExternalFilesDir(null);
            if (externalFilesDir != null) {
                logPath = externalFilesDir.getAbsolutePath() + File.separator + "logan_v1";
            }
            fileSizeMap = ClogUtils.getFileSizeMap(logPath);
        }
        return fileSizeMap;
    }


    /**
     * 日志检查&上传
     */
    final void uploadPendingLogs() {
        if (debug) {
            Log.d("CLOG_DEBUG", tag + "checkAndHandleLog>>>");
        }

        // Joins the file names in map iteration order with a trailing comma, so files a and b give
        // "a,b,". Splitting the server's reply later drops the empty tail.
        StringBuilder sb = new StringBuilder();
        Map<String, Long> logList = getLogFiles();
        // No config request is made when there are no local files or CLog is disabled.
        if (logList != null && !logList.isEmpty()) {
            Iterator<String> it = logList.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                sb.append(key).append(",");
            }

            if (debug) {
                Log.d("CLOG_DEBUG", tag + "logDates | " + sb);
            }

            ConfigTask task = new ConfigTask(api);

            ConfigAction action = new ConfigAction();
            action.appKey = config.getAppKey();
            action.phoneNumber = this.phoneNumber;
            action.userId = this.userId;
            action.appVersion = this.appVersion;
            action.logVersion = logVersion;
            action.configVersion = configVersion;
            action.channel = config.getChannel();
            action.logDates = sb.toString();
            // The action holds its task, and the task holds the action as params, which run reads.
            action.task = task;

            task.params = action;
            // The handler receives the strategy and may queue uploads back through sendLogFiles.
            task.callback = new ConfigResultHandler(this);

            // Without a worker, the request is built but never queued.
            if (logThread != null) {
                logThread.addLogQueue(action);
                logThread.notifyRun();
            }
            if (debug) {
                Log.d("CLOG_DEBUG", tag + "checkAndHandleLog<<<");
            }
        } else {
            if (debug) {
                Log.d("CLOG_DEBUG", tag + "local file is null>>>");
            }
        }
    }

    /**
     * 上传日志文件的核心方法
     */
    final void sendLogFiles(List<String> logDates, ResultCallback<Boolean> callback) {
        // Disabled CLog, or a missing phone number or user id, makes the whole call a no-op, and
        // the callback is then never invoked.
        if (!ClogUtils.isClogEnabled(context)) {
            if (debug) {
                Log.d("CLOG_DEBUG", tag + "stop clog ability");
            }
            return;
        }
        if (debug) {
            Log.d("CLOG_DEBUG", tag + "sendLogFile>>>");
        }

        if (TextUtils.isEmpty(this.phoneNumber) || TextUtils.isEmpty(this.userId)) {
            return;
        }

        // Each entry is either a dashed date converted by ClogUtils or a decimal millisecond
        // count. Empty entries and values of zero or less are skipped, so "0" is ignored. A
        // non-numeric entry without a dash makes Long.valueOf throw NumberFormatException, which
        // ends the loop.
        if (logDates != null && !logDates.isEmpty()) {
            for (String logDate : logDates) {
                if (TextUtils.isEmpty(logDate)) {
                    continue;
                }

                long logRealDate;
                if (logDate.contains("-")) {
                    logRealDate = ClogUtils.parseDateToMillis(logDate);
                } else {
                    logRealDate = Long.valueOf(logDate);
                }

                if (logRealDate <= 0) {
                    continue;
                }
                if (debug) {
                    Log.d("CLOG_DEBUG", tag + "sendLogFile | " + logRealDate);
                }
                // 当天的日志文件提前标记
                if (logDate.contains("-") && logDate.equals(ClogUtils.getCurrentDate())) {
                    ClogUtils.saveCurrentDayUploaded(context, ClogUtils.getCurrentDate());
                }
                UploadTask task = new UploadTask(context, api);

                SendAction action = new SendAction();
                // The upload always carries the millisecond form, whichever format came in.
                action.logDate = String.valueOf(logRealDate);
                action.protocolVersion = protocolVersion;
                action.timestamp = String.valueOf(System.currentTimeMillis());
                action.deviceId = config.getDeviceId();
                action.configUserId = config.getUserId();
                action.appKey = config.getAppKey();
                action.phoneNumber = this.phoneNumber;
                action.userId = this.userId;
                action.appVersion = this.appVersion;
                action.logVersion = logVersion;
                action.configVersion = configVersion;
                action.channel = config.getChannel();
                action.task = task;

                task.logItem = action;
                // Each date gets its own task, but all of them share the caller's callback, which
                // may therefore be called once per queued date.
                task.callback = new SendCallbackAdapter(this, callback);

                if (logThread != null) {
                    logThread.addLogQueue(action);
                    logThread.notifyRun();
                }
            }
        }
        if (debug) {
            Log.d("CLOG_DEBUG", tag + "sendLogFile<<<");
        }
    }

}
