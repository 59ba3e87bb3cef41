/*
 * Stand-in for the maker's com.cn21.common.utils.DurationFormatter: the same static methods as
 * com.cn21.common.util.DurationFormatter.
 */
package com.cn21.common.utils;

public class DurationFormatter extends com.cn21.common.util.DurationFormatter {
}
