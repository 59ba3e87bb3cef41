/*
 * Stand-in for the maker's com.cn21.android.util.DLog: the same static methods as com.cn21.common.util.Logger.
 */
package com.cn21.android.util;

public class DLog extends com.cn21.common.util.Logger {
}
