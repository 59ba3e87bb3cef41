/*
 * Debug-only logging that sends each message to Logcat and appends it to a text file. Every level
 * method does nothing and returns 0 unless Config.IS_DEBUG is set. When it is set, the method
 * calls writeToFile and returns the android.util.Log result. writeToFile uses external storage, or
 * else the cache directory of the Context given to setContext, so setContext must run first for
 * that fallback.
 */
package com.cn21.phoenix.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;

// log
public final class Logger
{
	/**
	 * Set by setContext. Read only when external storage is not mounted.
	 */
	private static Context appContext = null;
	public static int debug(String alarmFlag, String msg)
	{
		if (Config.IS_DEBUG) {
			writeToFile(alarmFlag, msg);
			return Log.d(alarmFlag, msg);
		}
		return 0;
	}
	public static int info(String alarmFlag, String msg)
	{
		if (Config.IS_DEBUG) {
			writeToFile(alarmFlag, msg);
			return Log.i(alarmFlag, msg);
		}
		return 0;
	}

	/**
	 * Synchronized on the class, so concurrent callers don't interleave lines or race on rotation.
	 * Any Throwable is caught and printed, so logging never throws.
	 */
	public synchronized static void  writeToFile(String alarmFlag, String msg)
	{
		BufferedWriter bufferWriter = null;
		FileWriter fileWriter = null;
		try {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				path = path + "/com.cn21.ecloudtv/file/logs/phoenix_log.txt";
			} else if(null != appContext){
				path = appContext.getCacheDir().getAbsolutePath() + "/com.cn21.ecloudtv/file/logs/phoenix_log.txt";
			}else{
				// With no mounted storage and no context, the message is dropped.
				return;
			}

			File file = new File(path);
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}

			if (!file.exists()) {
				file.createNewFile();
			}
			// The file is recreated when the clock is behind its timestamp, when it is older than
			// 60 days (5,184,000,000 ms), or when it is larger than 50 MB (52,428,800 bytes). Each
			// append moves lastModified, so the age test fires only after 60 days without writes.
			long lastModifiedTime = file.lastModified();
			long now = System.currentTimeMillis();
			// 日志文件过旧（超过60天）或过大（超过50MB）时重建
			if (now < lastModifiedTime
					|| now - lastModifiedTime > 60 * 24 * 60 * 60 * 1000l
					|| file.length() > 50 * 1024 * 1024l) {
				file.delete();
				file.createNewFile();
			}

			fileWriter = new FileWriter(file, true);
			bufferWriter = new BufferedWriter(fileWriter);

			// Each line reads "<Timestamp>----<pid>:<thread>----<tag>----<msg>".
			bufferWriter
					.append(new Timestamp(System.currentTimeMillis())
							.toString())
					.append("----")
					.append(android.os.Process.myPid()+":"+Thread.currentThread().getName())
					.append("----")
					.append(alarmFlag)
					.append("----")
					.append(msg).append("\n");

		} catch (Throwable th) {
			System.out.println("Log error:"+th.getMessage());
		} finally {
			// The BufferedWriter is closed first so its buffer is flushed into fileWriter. Closing
			// fileWriter afterwards is then harmless.
			if (null != bufferWriter) {
				try {
					bufferWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (null != fileWriter) {
				try {
					fileWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static int verbose(String alarmFlag, String msg)
	{
		if (Config.IS_DEBUG) {
			writeToFile(alarmFlag, msg);
			return Log.v(alarmFlag, msg);
		}
		return 0;
	}
	
	public static void setContext(Context context){
		appContext = context;
	}

	public static int warn(String alarmFlag, String msg)
	{
		if (Config.IS_DEBUG) {
			writeToFile(alarmFlag, msg);
			return Log.w(alarmFlag, msg);
		}
		return 0;
	}

	public static int error(String alarmFlag, String msg)
	{
		if (Config.IS_DEBUG) {
			writeToFile(alarmFlag, msg);
			return Log.e(alarmFlag, msg);
		}
		return 0;
	}

	public static int warnPatch(String msg)
	{
		if (Config.IS_DEBUG) {
			writeToFile("patch_sdk", msg);
			return Log.w("patch_sdk", msg);
		}
		return 0;
	}

	public static int infoPatch(String msg)
	{
		if (Config.IS_DEBUG) {
			writeToFile("patch_sdk", msg);
			return Log.i("patch_sdk", msg);
		}
		return 0;
	}

	public static int errorPatch(String msg)
	{
		if (Config.IS_DEBUG) {
			writeToFile("patch_sdk", msg);
			return Log.e("patch_sdk", msg);
		}
		return 0;
	}

	public static String getStackTraceString(Throwable tr)
	{
		return Log.getStackTraceString(tr);
	}
}
