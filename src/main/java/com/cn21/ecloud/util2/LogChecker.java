/*
 * Runs the periodic log-size check on a background HandlerThread that is created once. start
 * clears anything queued on the handler, then posts a fresh LogCheckTask for the log path with a
 * 12 MB capacity. Because the task reschedules itself, calling start again restarts the cycle
 * rather than adding a second one.
 */
package com.cn21.ecloud.util2;

import android.os.Handler;
import android.os.HandlerThread;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.StoragePathManager;

public class LogChecker {
	
	/**
	 * volatile, so LogCheckTask on the checker thread sees the handler that start sets.
	 */
	static volatile Handler handler;
	
	public static void start(){
		if(handler == null){
			handler = createHandler();
		}
		handler.removeCallbacksAndMessages(null);
		// 12 MB
		handler.post(new LogCheckTask(StoragePathManager.getInstance().getLogPath(), 12582912,
				null, new LogOverflowHandler()));
	}
	
	private static Handler createHandler(){
		HandlerThread thread = new HandlerThread("log_checker", 13);
		thread.start();
		Logger.v("LogChecker", "start checker");
		return new Handler(thread.getLooper());
	}
	
	
}
