/*
 * Carries a LogConfig from LogManager.init into the LogProxy constructor.
 */
package com.cn21.cn21log;

public final class LogConfigBuilder {
    LogConfig config;

    LogConfigBuilder() {

    }
}
