/*
 * Stand-in for the maker's com.cn21.common.utils.LogUtil: the same static methods as com.cn21.common.util.Logger.
 */
package com.cn21.common.utils;

public class LogUtil extends com.cn21.common.util.Logger {
}
