package com.cn21.cn21log;

/**
 * The upload of one day's log file, queued on the log worker; filePath is set when the worker
 * has found (or copied) the file.
 */
final class SendAction extends LogRequestBase {
    String logDate;
    String filePath;
    String protocolVersion;
    String timestamp;
    String deviceId;
    String configUserId;
    String appKey;
    String phoneNumber;
    String userId;
    String appVersion;
    String logVersion;
    String configVersion;
    String channel;

    @Override
    public boolean isEnabled() {
        return task != null && logDate != null;
    }
}
