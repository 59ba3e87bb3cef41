/*
 * Stand-in for the maker's com.cn21.base.util.DurationFormatter: the same static methods as
 * com.cn21.common.util.DurationFormatter.
 */
package com.cn21.base.util;

public class DurationFormatter extends com.cn21.common.util.DurationFormatter {
}
