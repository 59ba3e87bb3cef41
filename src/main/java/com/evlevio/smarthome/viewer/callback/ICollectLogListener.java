package com.evlevio.smarthome.viewer.callback;

import com.evlevio.smarthome.viewer.constant.LogLevelEnum;

/**
 * Receives each collected log entry with its uid, type, tag and level.
 */
public interface ICollectLogListener {

    void onCollectLog(final String uid, final int type,
                      final String tag, final LogLevelEnum level,
                      final String szMessage);
}
