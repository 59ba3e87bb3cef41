/*
 * Builds the list of ABI names the device supports, best first. getSupportedAbis tries
 * Build.SUPPORTED_ABIS on API 21+, then Build.CPU_ABI/CPU_ABI2, then the os.arch system property.
 * The first two sources go through filterAndSortAbis, which drops empty names and sorts with
 * PriorityComparator by the priorities in Abi. The result is never null but can be empty.
 */
package com.cn21.phoenix.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description： CPU ABI辅助类
 *
 */
public class CpuAbiUtil {
	
	/**
	 * CPU ABI 及其优先级
	 */
	enum Abi {
		arm64_v8a	("arm64-v8a", 5),
		armeabi_v7	("armeabi-v7a", 4),
		armeabi		("armeabi", 3),
		x86_64      ("x86_64", 5),
		x86			("x86", 4),
		mips64		("mips64", 5),
		mips		("mips", 4),
		unknown		("unknown", 0);
		
		/**
		 * Matched against lowercased input in abiPriority. The three 64-bit names have priority 5,
		 * and a higher priority sorts earlier.
		 */
		String abiName;
		int priority;
		Abi(String abiName, int priority) {
			this.abiName = abiName;
			this.priority = priority;
		}
	}

	/**
	 * 获取CPU支持的ABI，并且按照支持的等级从高到低排序。
	 * @return 受支持的ABI
	 */
	public static String[] getSupportedAbis() {
		String[] targetAbis = null;
		
		// Android 5.0 以上版本，SDK提供方法直接获取ABI
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			String[] sdkSuppotedAbis = Build.SUPPORTED_ABIS;
			if (sdkSuppotedAbis != null && sdkSuppotedAbis.length > 0) {
				// 只支持armeabi-v7a的设备，以armeabi兜底
				if (sdkSuppotedAbis.length==1 && sdkSuppotedAbis[0] != null && Abi.armeabi_v7.abiName.equals(sdkSuppotedAbis[0].toLowerCase())) {
					// A device reporting only armeabi-v7a also gets armeabi as a fallback, and the
					// sort is skipped.
					targetAbis = new String[] {Abi.armeabi_v7.abiName, Abi.armeabi.abiName};
				} else {
					targetAbis = filterAndSortAbis(sdkSuppotedAbis);
				}
				if (targetAbis.length > 0) {
					return targetAbis;
				}
			}
		}
		
		// Android 5.0以下版本或失败，尝试从Build的CPU_ABI/CPU_ABI2获取ABI
		targetAbis = filterAndSortAbis(new String[]{Build.CPU_ABI, Build.CPU_ABI2});

		// Reached before API 21 or when the API 21+ list filters down to nothing. os.arch is
		// consulted only if CPU_ABI/CPU_ABI2 also give nothing.
		if (targetAbis.length <= 0) {
			// 还是没有获取到ABI，那只好去系统属性里面找最后一根稻草了
			String archLine = System.getProperty("os.arch");
			if (archLine == null) {
				Logger.error("CPU_ARCH", "Can find CPU arch.");
			} else {
				// Substring checks run on the lowercased property. A missing or unmatched value
				// keeps the empty array.
				archLine = archLine.toLowerCase();
				if (archLine.contains("aarch")) {
					targetAbis = new String[] {Abi.arm64_v8a.abiName};
				} else if (archLine.contains("arm")) {
					if (archLine.contains("v7")) {
						targetAbis = new String[] {Abi.armeabi_v7.abiName, Abi.armeabi.abiName};
					} else {
						targetAbis = new String[] {Abi.armeabi.abiName};
					}
				} else if (archLine.contains("x86")) {
					targetAbis = new String[] {Abi.x86.abiName};
				} else {
					Logger.error("CPU_ARCH", "Unknown CPU arch:" + archLine);
				}
			}
		}
		
		return targetAbis;
	}
	
	/**
	 * 过滤、并排序
	 * @param originalAbilist
	 * @return
	 */
	private static String[] filterAndSortAbis(String[] originalAbilist){
		List<String> validSdkAbis = new ArrayList<String>();
		if (originalAbilist != null && originalAbilist.length > 0) {
			// 过滤含空的ABI
			for (String sdkAbi : originalAbilist) {
				if (!TextUtils.isEmpty(sdkAbi)) {
					validSdkAbis.add(sdkAbi);
				}
			}
		}
		
		// Arrays.sort on objects is stable, so names of equal priority, such as arm64-v8a and
		// x86_64, keep their input order. Names not in Abi get -1 and go last.
		String[] validSdkAbisArray = new String[validSdkAbis.size()];
		validSdkAbisArray = validSdkAbis.toArray(validSdkAbisArray);
		
		// 根据ABI的优先级进行排序
		Arrays.sort(validSdkAbisArray, new PriorityComparator());
		
		return validSdkAbisArray;
	}
	
	/**
	 * 获取某个ABI的优先级。-1优先级最低。
	 * @param abiName
	 * @return
	 */
	static int abiPriority(String abiName) {
		Abi[] abilist = Abi.values();
		for(Abi arch : abilist) {
			// Only the argument is lowercased, so "ARMEABI" gets 3.
			if (arch.abiName.equals(abiName.toLowerCase())) {
				return arch.priority;
			}
		}
		return -1; // unknown ABI
	}
	
}
