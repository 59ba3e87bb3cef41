package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.LogLevelEnum;

/**
 * Receives each collected log entry with its time, thread id, module and level.
 */
public interface ICollectLogListener {

    void onCollectLog(final String timestamp, final int threadId,
                      final String module, final LogLevelEnum level,
                      final String logDetail);
}
