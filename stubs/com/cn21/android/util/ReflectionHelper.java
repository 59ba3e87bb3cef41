/*
 * Stand-in for the maker's com.cn21.android.util.ReflectionHelper: the same as
 * com.cn21.common.util.ReflectUtils.
 */
package com.cn21.android.util;

public class ReflectionHelper extends com.cn21.common.util.ReflectUtils {
}
