package com.cn21.ecloud.util2;

import android.util.SparseIntArray;

import com.cn21.ecloud.base.AppState;

final class ProcessScanTask implements Runnable {
	@Override
	public void run() {
		if(AppState.cityCodes == null) {
			AppState.cityCodes = new SparseIntArray();
		}
		
		// Scans only once. Entries recorded by an earlier scan are kept.
		if(AppState.cityCodes.size() <= 0) {
			Analytics.collectOtherProcesses(AppState.cityCodes);
		}
		
	}
}
