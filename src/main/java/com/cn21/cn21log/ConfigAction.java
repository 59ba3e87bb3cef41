package com.cn21.cn21log;

/**
 * A request for the upload strategy, queued on the log worker.
 */
final class ConfigAction extends LogRequestBase {
    String appKey;
    String phoneNumber;
    String userId;
    String appVersion;
    String logVersion;
    String configVersion;
    String channel;
    String logDates;

    @Override
    public boolean isEnabled() {
        return task != null;
    }
}
