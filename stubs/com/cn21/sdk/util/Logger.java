/*
 * Stand-in for the maker's com.cn21.sdk.util.Logger: the same static methods as com.cn21.common.util.Logger.
 */
package com.cn21.sdk.util;

public class Logger extends com.cn21.common.util.Logger {
}
