/*
 * Identifies the current process and provides a file lock that the app's processes share. The
 * first call to getProcessName caches the name in a static field. It asks ActivityManager for the
 * entry matching this pid and falls back to reading /proc/<pid>/cmdline. isMainProcess and
 * isPhoenixProcess compare that cached name with names derived from the package. getPatchLock
 * opens a lock file under files/phoenix through openFileLock, and releaseLock closes it.
 */
package com.cn21.phoenix.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.tencent.tinker.loader.shareutil.ShareFileLockHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class ProcessUtils {

	private static String processName = null;

	public static boolean isPhoenixProcess(Context context) {
		String curProcessName = getProcessName(context);
		// The expected name is the package name with a ":phoenix" suffix, such as pkg:phoenix.
		String phoenixProcessName = context.getPackageName()
				+ ":phoenix";
		Logger.infoPatch("curProcessName : " + curProcessName
				+ " , phoenixProcessName : " + phoenixProcessName);
		if (curProcessName != null
				&& curProcessName.equals(phoenixProcessName)) {
			return true;
		}
		return false;
	}

	public static boolean isMainProcess(Context context) {
		String mainProcessName = null;
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		if (applicationInfo != null) {
			mainProcessName = applicationInfo.processName;
		}
		// Falls back to the package name when the application info gives no process name. That is
		// Android's default name for the main process.
		if (mainProcessName == null || mainProcessName.length() <= 0) {
			mainProcessName = context.getPackageName();
		}

		String curProcessName = getProcessName(context);
		// An empty current name never equals the non-empty main name, so a failed lookup reads as
		// not main.
		if (curProcessName == null || curProcessName.length() == 0) {
			curProcessName = "";
		}
		return mainProcessName.equals(curProcessName);
	}

	public static String getProcessName(Context context) {
		// After the first call the cached value is returned and the context argument is ignored.
		if (processName == null) {
			processName = queryProcessName(context);
			Logger.info("Utils", "Process:" + processName);
		}

		return processName;
	}

	public static boolean isTinker(String processName) {
		if (TextUtils.isEmpty(processName)) {
			return false;
		}
		return processName.toString().equalsIgnoreCase("Tinker");
	}

	public static Object getPatchLock(Context context) throws IOException {
		File dir = new File(context.getFilesDir(), "phoenix");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File lockFile = new File(dir, "phx_patch.lock");
		return openFileLock(lockFile);
	}

	public static void releaseLock(Object lock) {
		try {
			// Objects that are not ShareFileLockHelper are ignored, and errors from close are
			// swallowed.
			if (lock != null && lock instanceof ShareFileLockHelper) {
				((ShareFileLockHelper) lock).close();
			}
		} catch (Throwable t) {
		}
	}

	public static Object openFileLock(File file) throws IOException {
		final ShareFileLockHelper lockHelper;
		// A null file yields null instead of a lock, which releaseLock also accepts.
		if (file == null) {
			lockHelper = null;
		} else {
			File parent = file.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}

			lockHelper = ShareFileLockHelper.getFileLock(file);
		}
		return lockHelper;
	}

	public static String queryProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager actMgr = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		if (null != actMgr) {
			List<ActivityManager.RunningAppProcessInfo> processInfos = actMgr
					.getRunningAppProcesses();
			if (null != processInfos) {
				for (ActivityManager.RunningAppProcessInfo proc : processInfos) {
					if (proc.pid == pid) {
						return proc.processName;
					}
				}
			}
		}
		// Fall back to the process command line
		byte[] b = new byte[128];
		FileInputStream in = null;
		String ret = "";
		try {
			in = new FileInputStream("/proc/" + pid + "/cmdline");
			int len = in.read(b);
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					// As a signed byte, b[i] <= 0 matches NUL and every byte with the high bit
					// set. The scan therefore stops at the NUL that ends the first argument.
					if ((b[i] & 255) > 128 || b[i] <= 0) {
						len = i;
						break;
					}
				}
				ret = new String(b, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		// Stays empty if the file cannot be opened or read.
		return ret;
	}
}
