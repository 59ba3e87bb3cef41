/*
 * Finds the running process's name by matching its pid against ActivityManager's process list, and
 * treats it as the main process when that name equals the package name, ignoring case.
 */
package com.cn21.ecloud.tv.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

public class ProcessUtil {
	/**
	 * @return true if this is called on the main process
	 */
	public static boolean isMainProcess(Context context) {
		String processName = getCurrentProcessName(context);
		String packageName = context.getPackageName();
		if (TextUtils.isEmpty(processName)) {
			Log.w("util", "无法获取当前进程名称，isCalledOnMainProcess() method 判断可能不准确");
		} else {
			return processName.equalsIgnoreCase(packageName);
		}
		// When no name is found, a warning is logged and true is returned, so an unknown process
		// counts as main.
		return true;
	}

	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
		// Null comes back for a null or empty list and when no entry's pid matches.
		if (runningApps == null || runningApps.isEmpty()) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}
}
