/*
 * Orders ABI names by descending CpuAbiUtil.abiPriority. arm64-v8a (5) sorts before armeabi (3),
 * since 3 - 5 is negative.
 */
package com.cn21.phoenix.utils;

import java.util.Comparator;

/**
 * 
 *	Description:优先级比较器
 *
 */
final class PriorityComparator implements Comparator {
	
	public final int compareByPriority(String x, String y) {
		return (x.equals(y)) ? 0 : CpuAbiUtil.abiPriority(y) - CpuAbiUtil.abiPriority(x); 
	}

	@Override
	public int compare(Object o1, Object o2) {
		String x = (String)o1;
		String y = (String)o2;
		return compareByPriority(x, y);
	}

}
