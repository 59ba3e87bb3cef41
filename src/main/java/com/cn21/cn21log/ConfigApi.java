package com.cn21.cn21log;

import java.io.File;

/**
 * The log collection server: the upload strategy, and the upload of one day's log file.
 */
public interface ConfigApi {

    LogStrategy getLogConfig(String appKey, String phone, String userId, String appVersion,
            String sdkVersion, String osVersion, String channel, String logDates);

    BaseResponse upload(String fileName, File logFile, String appKey, String phone, String userId,
            String appVersion, String sdkVersion, String osVersion, String channel, String logCreateTime,
            String machineId, String uxId);
}
