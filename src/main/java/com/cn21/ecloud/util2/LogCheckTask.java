/*
 * A capacity check for the log directory that re-posts itself on LogChecker's handler ten minutes
 * after each run. A single post from LogChecker.start keeps it repeating until the handler's queue
 * is cleared.
 */
package com.cn21.ecloud.util2;

import logging.file.storage.capacity.check.policy.FileNamer;
import logging.file.storage.capacity.check.policy.OverflowHandler;

final class LogCheckTask extends logging.file.storage.capacity.check.CapacityCheckTask{

	LogCheckTask(String logPath, int capacity, FileNamer namer, OverflowHandler handler) {
		super(logPath, capacity, namer, handler);
	}
	
	@Override
	public void run() {
		super.run();
		if(LogChecker.handler != null){
			LogChecker.handler.postDelayed(this, 10 * 60 * 1000);
		}
	}
}
