/*
 * Runnable that fetches the log strategy through the ConfigApi using the fields of params, hands
 * the result to callback if one is set, and then notifies the listener. params must be assigned
 * before run, since it is read without a check.
 */
package com.cn21.cn21log;

/**
 * 获取配置请求任务
 */
public final class ConfigTask extends LogTask {

    public ConfigTask(ConfigApi api) {
        this.api = api;
    }

    ConfigAction params;
    ConfigCallback callback;

    interface ConfigCallback {
        void onConfigResult(LogStrategy result);
    }

    @Override
    protected final void onPrepare() {
    }

    @Override
    public final void run() {
        // 发起请求获取日志策略配置
        LogStrategy result = api.getLogConfig(
                params.appKey,
                params.phoneNumber,
                params.userId,
                params.appVersion,
                params.logVersion,
                params.configVersion,
                params.channel,
                params.logDates);
        if (callback != null) {
            callback.onConfigResult(result);
        }
        // Runs after the callback, so the listener learns of completion only once the result has
        // been handled.
        notifyListener();
    }
}
