/*
 * Keeps a process-wide screen-off flag that callers set and read, estimates free space on the data
 * partition, and offers a watcher that reports the next screen-off broadcast. The flag is a plain
 * static field with no synchronization, and the watcher never changes it.
 */
package com.cn21.phoenix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.tinker.lib.util.TinkerLog;

public class DeviceStateUtils {

	private static boolean screenOff = false;

	public static void setScreenOff(boolean screenOff) {
		DeviceStateUtils.screenOff = screenOff;
	}

	public static boolean isScreenOff() {
		return screenOff;
	}

	/**
	 * Returns whether the data partition has more free space than the given size.
	 */
	@Deprecated
	public static boolean hasFreeSpace(final long patchSize) {
		// Both sizes stay 0 if StatFs throws, so a failed query reads as no free space. Free bytes
		// are available blocks times block size: 1000 blocks of 4096 bytes give 4,096,000.
		long sdcardSize = 0;
		long freeBytes = 0;
		try {
			StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
			freeBytes = ((long) sf.getAvailableBlocks())
					* ((long) sf.getBlockSize());
			sdcardSize = ((long) sf.getBlockCount())
					* ((long) sf.getBlockSize());
		} catch (Exception e) {
		}
		boolean ret = false;
		// Free space must be strictly larger than patchSize, so equal sizes return false.
		if (sdcardSize != 0 && freeBytes > patchSize) {
			ret = true;
		}
		return ret;
	}

	public static class ScreenOffWatcher {

		public interface ScreenOffListener {
			void onScreenOff();
		}

		public ScreenOffWatcher(final Context context,
				final ScreenOffListener callback) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			// The receiver unregisters itself on the first broadcast it gets, so each watcher
			// fires at most once.
			context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context receiverContext,
						final Intent intent) {
					// A null intent becomes an empty action, which fails the check below but still
					// reaches the unregister call.
					String action = (intent == null ? "" : intent.getAction());
					TinkerLog.i("Utils",
							"ScreenReceiver action [%s] ", action);
					if (Intent.ACTION_SCREEN_OFF.equals(action)) {
						if (callback != null) {
							callback.onScreenOff();
						}
					}
					receiverContext.unregisterReceiver(this);
				}
			}, filter);
		}
	}
}
