/*
 * Lazily creates the shared sub-process PID array and fills it with a ps scan, but only while it
 * is still empty.
 */
package com.cn21.ecloud.util2;

import android.util.SparseIntArray;

import com.cn21.ecloud.base.AppState;

final class ProcessScanTask implements Runnable {
	@Override
	public void run() {
		if(AppState.otherProcessIds == null) {
			AppState.otherProcessIds = new SparseIntArray();
		}
		
		if(AppState.otherProcessIds.size() <= 0) {
			Analytics.collectOtherProcesses(AppState.otherProcessIds);
		}
		
	}
}
