/*
 * Persists small pieces of patch state: single values in the shared "cn21_phoenix" preferences,
 * per-process counters in a separate preference file, and a JSON patch task in a file under the
 * app's files directory. Every preference write uses commit, so it is written synchronously before
 * the method returns. Only some methods guard against a null context; the compsize, request-check,
 * cleanup and unsafe-count methods use it directly. savePatchTask and loadPatchTask share one
 * file, and parsePatchInfo turns a loaded task into a DownloadInfo.
 */
package com.cn21.phoenix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.cn21.phoenix.model.DownloadInfo;

public final class PhoenixPrefs {

	private static final String PREFERENCE_NAME = "cn21_phoenix";

	public static void saveLastEnvKey(Context context, String enkey) {
		// A null context skips the write without any error.
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("lastEnvKey", enkey);
		editor.commit();
	}

	public static String getLastEnvKey(Context context) {
		if (context == null) {
			// A null context and a missing key both yield the empty string.
			return "";
		}
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString("lastEnvKey", "");
	}

	/**
	 * Counters are scoped twice: by process, through getGuardPrefs, and by front within that file.
	 * The same front in two processes therefore counts separately.
	 */
	public static int getUnsafeCount(Context context, String front) {
		SharedPreferences sp = getGuardPrefs(context);
		return sp.getInt("unsafe_count_" + front, 0);
	}

	public static int incrementUnsafeCount(Context context, String front) {
		SharedPreferences sp = getGuardPrefs(context);
		// A missing counter starts from 0, so the first call stores and returns 1.
		int count = sp.getInt("unsafe_count_" + front, 0);
		int nextCount = count + 1;
		sp.edit().putInt("unsafe_count_" + front, nextCount).commit();
		return nextCount;
	}

	public static void setUnsafeCount(Context context, String front, int count) {
		SharedPreferences sp = getGuardPrefs(context);
		sp.edit().putInt("unsafe_count_" + front, count).commit();
	}

	public static long getCompSize(Context context, String framework) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getLong("compsize_" + framework, 0);
	}

	public static void setCompSize(Context context, String framework, long size) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("compsize_" + framework, size);
		editor.commit();
	}

	/**
	 * Unlike setCompSize, any failure here, including a null context, is caught and printed
	 * instead of thrown.
	 */
	public static void removeCompSize(Context context, String framework) {
		try {
			SharedPreferences sp = context.getSharedPreferences(
					PREFERENCE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.remove("compsize_" + framework);
			editor.commit();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static long getLastRequestTime(Context context) {
		long lastRequestTime = 0;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(
					PREFERENCE_NAME, Context.MODE_PRIVATE);
			lastRequestTime = sp.getLong("key_last_request_time", 0);
		}
		return lastRequestTime;
	}

	/**
	 * The stored value is the current time plus delay, not the time of the call. A delay of 60000
	 * stores a moment one minute ahead.
	 */
	public static void setLastRequestTime(Context context, long delay) {
		if (context == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("key_last_request_time",
				System.currentTimeMillis() + delay);
		editor.commit();
	}

	public static boolean isRequestCheckAllowed(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		// Defaults to true, so the check stays allowed until disableRequestCheck writes false. No
		// method here sets it back to true.
		return sp.getBoolean("key_allow_request_check_api_2.0.0", true);
	}

	public static void disableRequestCheck(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("key_allow_request_check_api_2.0.0", false);
		editor.commit();
	}

	public static long getLastCleanupTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		return sp.getLong("key_last_cleanup_time", 0);
	}

	public static void setLastCleanupTime(Context context, long lastTime) {
		SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("key_last_cleanup_time", lastTime);
		editor.commit();
	}

	private static SharedPreferences getGuardPrefs(Context context) {
		// Colons become underscores, so a process named pkg:phoenix uses the file
		// phoenix_guard_pkg_phoenix. Each process keeps its own counter file.
		String processName = ProcessUtils.getProcessName(context).replace(':',
				'_');
		return context.getSharedPreferences("phoenix_guard_" + processName,
				Context.MODE_PRIVATE);
	}

	public static void savePatchTask(Context context, JSONObject jsonObj) {
		if (context != null) {
			File dir = new File(context.getFilesDir(),
					"phoenix");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, "pat_task.phnx");
			FileOutputStream fileOut = null;
			try {
				// A null task is written as an empty JSON object, so a later load returns an empty
				// object instead of failing.
				String text = "{}";
				if (jsonObj != null) {
					text = jsonObj.toString();
				}
				// FileOutputStream truncates the file, so each save replaces the whole task. Write
				// failures are logged and swallowed.
				fileOut = new FileOutputStream(file);
				fileOut.write(text.getBytes("UTF-8"));
			} catch (Throwable t) {
				Logger.error("SharedPrefUtil",
						"Failed to write data to pat_task.phnx");
			} finally {
				if (fileOut != null) {
					try {
						fileOut.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public static JSONObject loadPatchTask(Context context) {
		// This empty object is what the caller gets when the context is null, the file is missing
		// or empty, or reading fails.
		JSONObject json = new JSONObject();
		if (context != null) {
			File dir = new File(context.getFilesDir(),
					"phoenix");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, "pat_task.phnx");
			FileInputStream fileIn = null;
			try {
				// The buffer is sized from the file length. A missing file has length 0, and the
				// open below then throws; the outer catch swallows that.
				byte[] buffer = new byte[(int) file.length()];
				fileIn = new FileInputStream(file);
				int len = fileIn.read(buffer, 0, buffer.length);
				if (len > 0) {
					String text = new String(buffer, 0, len, "UTF-8");
					try {
						json = new JSONObject(text);
					} catch (JSONException e) {
						Logger.error("",
								"The new patch info json file is corrupted!");
						fileIn.close();
						file.delete();
						fileIn = null;
					}
				}
			} catch (Throwable t) {
			} finally {
				if (fileIn != null) {
					try {
						fileIn.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return json;
	}

	public static DownloadInfo parsePatchInfo(JSONObject json) {
		// Returns null when json is null, has no patchInfo, or patchInfo is not an object. In that
		// last case getJSONObject throws JSONException, which is caught below.
		DownloadInfo info = null;
		try {
			if (json != null && json.has("patchInfo")) {
				JSONObject object = json.getJSONObject("patchInfo");
				if (object != null) {
					info = DownloadInfo.fromJson(object);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
