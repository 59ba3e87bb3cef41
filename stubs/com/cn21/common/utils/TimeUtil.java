/*
 * Stand-in for the maker's com.cn21.common.utils.TimeUtil: the same as com.cn21.common.util.TimeUtils.
 */
package com.cn21.common.utils;

public class TimeUtil extends com.cn21.common.util.TimeUtils {
}
