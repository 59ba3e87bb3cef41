/*
 * A mutable upload record holding a token, retry count, time span, file path and content; it
 * counts as enabled exactly when its token is non-empty.
 */
package com.cn21.cn21log;

import android.text.TextUtils;

public final class UploadRecord implements LogSwitch {
    public String token;
    public boolean uploaded;
    public int retryCount;
    public long startTime;
    public long endTime;

    public String filePath;

    public String content = "";

    @Override
    public final boolean isEnabled() {
        return !TextUtils.isEmpty(token);
    }
}
