/*
 * Stand-in for the maker's com.cn21.common.util.LogUtil: the same static methods as com.cn21.common.util.Logger.
 */
package com.cn21.common.util;

public class LogUtil extends com.cn21.common.util.Logger {
}
