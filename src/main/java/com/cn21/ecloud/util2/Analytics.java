/*
 * Static helpers grouped in one class: text formatting, toasts, shell commands, device and network
 * readings, and analytics records. Sub-process handling shares AppState.otherProcessIds:
 * startProcessScan runs ProcessScanTask on a new thread, which fills the array through
 * collectOtherProcesses and runShellCommand("ps"), and killAppAllProcesses later reads and clears
 * it. recordScreenMetrics writes screen fields into AppConfig for other code to read. The report
 * methods build an "et" JSONObject and wrap it with buildRequestJson; most then pass it to
 * reportUxAction, which sends it through a UxNetworkPerformance event. buildLoginReportJson only
 * returns the string.
 */
package com.cn21.ecloud.util2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Display;
import android.widget.Toast;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.base.AppState;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.sdk.family.netapi.bean.City;
import com.cn21.sdk.family.netapi.bean.Province;
import com.cn21.sdk.family.netapi.util.HelperUtil;
import com.cn21.ued.apm.util.UEDAgent;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {
    /**
     * Read once when the class loads; the StatFs helpers use it to choose between the int and Long
     * block methods.
     */
    public static final int sdkVersion = android.os.Build.VERSION.SDK_INT;

	/**
	 * The duration is in milliseconds and is cut to whole seconds, so 3723000 gives "1:02:03" and
	 * 125000 gives "02:05". Hours don't wrap, so 360000000 gives "100:00:00".
	 */
	public static String formatDuration (long duration) {
		long seconds = duration / 1000;
		long duration_second = seconds % 60;
		long duration_minute = (seconds  / 60) % 60;
		long duration_hour = seconds / 3600;
		StringBuilder duration_formatBuilder = new StringBuilder();
		Formatter duration_formatter = new Formatter(duration_formatBuilder,
				Locale.getDefault());
		duration_formatBuilder.setLength(0);
		if (duration_hour > 0) {
			return duration_formatter
					.format("%d:%02d:%02d",
							duration_hour, duration_minute, duration_second)
					.toString();
		} else {
			// -1 / 1000 is 0 in Java, so -1 gives "00:00" on this path as well.
			if(duration == -1)
				return "00:00".toString();
			return duration_formatter
					.format("%02d:%02d",
							duration_minute, duration_second)
					.toString();
		}
	}

	/**
	 * Cuts at the last "@", so "a@b@c" becomes "a@b"; null or empty input gives "".
	 */
	public static String removeAccountSuffix(String str) {
		if(TextUtils.isEmpty(str))
			return "";
		if (str.contains("@"))
			return str.substring(0, str.lastIndexOf("@"));
		
		return str;
	}

	/**
	 * matches() needs the whole string to fit, so it must be exactly 11 digits starting with 1.
	 * "13800000000" passes; "+8613800000000" fails. str must not be null.
	 */
	public static boolean isPhoneNumber(String str) {
		Pattern p = Pattern.compile("(1\\d{10})");
		Matcher m = p.matcher(str);
		return m.matches();
	}
	
	/**
	 * Unknown or null fields fall back to 1, the same code as "filename". lastOpTime maps to 3 and
	 * createDate maps to 4.
	 */
	public static int getSortFieldCode(String sortField) {
		int sortFieldCode = 1;
		if("filename".equals(sortField)) {
			sortFieldCode = 1;
		}else if("filesize".equals(sortField)) {
			sortFieldCode = 2;
		}else if("createDate".equals(sortField)) {
			sortFieldCode = 4;
		}else if("lastOpTime".equals(sortField)) {
			sortFieldCode = 3;
		}
		return sortFieldCode;
	}
	
	/**
	 * The session key as the title bar shows it before the nickname arrives.
	 */
	public static String toSessionValue(String sessionKey) {
		return sessionKey == null ? "" : sessionKey;
	}

	/**
	 * Toast needs a Looper on the calling thread, so call this from the main thread.
	 */
	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
	
	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
	
	// Runs the command and returns a newline, then its error and standard output as it wrote them
	public static String runShellCommand(String[] command) {
        InputStream in = null;
        Process process = null;
        String result = "";
        
        ProcessBuilder builder = new ProcessBuilder(command);
        // Error output joins standard output, so the child never blocks on a pipe not being read.
        builder.redirectErrorStream(true);
        try {
            // Output gathers in memory and is decoded once at the end with the platform default
            // charset.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            process = builder.start();
            int c;
            // The newline is written before any output, so a command that prints nothing still
            // returns "\n". If start() throws, the result stays "".
            out.write('\n');
            in = process.getInputStream();
            // Reads one byte at a time until the child closes its output, which blocks the caller
            // until the command finishes.
            while ((c = in.read()) != -1) {
                out.write(c);
            }
            result = new String(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Analytics.closeQuietly(in);
            // The process is destroyed in finally, so a read that fails partway does not leave it
            // running.
            if (process != null) {
				process.destroy();
            }
        }
        
        return result;
    }
	
	/**
	 * A null argument does nothing, and any exception from close() is dropped.
	 */
	public static void closeQuietly(Closeable closeable) {
		if(closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * An interruption ends the sleep early, and the exception is dropped without restoring the
	 * thread's interrupt status.
	 */
	public static void sleepQuietly(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
		}
	}
	
	public static boolean isGuangdongCode(String code) {
		// Only the exact string "440000" matches; "4400001" does not.
		if(!TextUtils.isEmpty(code) && code.equals("440000"))
			return true;
		else 
			return false;
	}
	
	/**
	 * 自定义事件
	 */
	public static void trackCustomEvent(Context context, String eventId, Map<String, String> kvMapStringString, Map<String, Double> kvMapStringDouble){
		UEDAgent.trackCustomKVEvent(context, eventId, kvMapStringString, kvMapStringDouble);
	}
	/** The exit event, recorded as the other custom events are. */
	public static void trackExit() {
		// ApplicationEx.app serves as the context, and both key-value maps are null.
		trackCustomEvent(ApplicationEx.app, "exit", null, null);
	}
	public static void startProcessScan(){
		// The scan runs on its own thread because runShellCommand blocks until ps finishes.
		Thread t = new Thread(new ProcessScanTask());
		t.start();
	}
	// Collects the PIDs of the app's sub-processes ("name:suffix") listed by ps
	public static void collectOtherProcesses(SparseIntArray pids){
		int index = 0;
		String shellCommand = runShellCommand(new String[] { "ps" });
		BufferedReader br = new BufferedReader(new StringReader(shellCommand));
		try {
			do {
				String line = br.readLine();
				if(TextUtils.isEmpty(line))
					continue;
				// Trimming and collapsing runs of spaces leave one space between columns, so
				// indexOf can find the column edges.
				line = line.trim();
				line = line.replaceAll(" +"," ");
				String appProcessName = AppConfig.processName;
				if(line.contains(appProcessName)) {
					// The PID is taken as the second column. For "u0_a12 1234 300 ..." start
					// points after the first space and end at the next one, giving "1234".
					int start = line.indexOf(" ") + 1;
					int end = line.indexOf(" ", start);
					String pidStr = line.substring(start, end);
					// Only lines containing processName followed by ":" are counted, so a line for
					// the main process itself is skipped.
					if (!TextUtils.isEmpty(pidStr)
							&& line.contains(appProcessName + ":")) {
						int pid = Integer.valueOf(pidStr);
						// Keys are 0, 1, 2 and so on, which lets killAppAllProcesses read them
						// with get(i) for i below size().
						pids.append(index, pid);
						index++;
					}
				}
			} while(br.read()!=-1);
		} catch (Exception e) {
			// On an exception, the scan stops and the PIDs already appended stay in pids.
			Logger.d("getOtherProcess", "Exception:" + e.getMessage());
		}finally {
			try {
				br.close();
			} catch (Exception e) {
			}
		}
	}
	public static void killAppAllProcesses() {
		// When no sub-process PIDs are recorded, the method returns at once and the own process is
		// not killed either.
		if (AppState.otherProcessIds == null || AppState.otherProcessIds.size() <= 0)
			return;
		try {
			for (int i = 0; i < AppState.otherProcessIds.size(); i++) {
				int pid = AppState.otherProcessIds.get(i);
				android.os.Process.killProcess(pid);
			}
			// The array is cleared before the own process is killed, because nothing after
			// killProcess(myPid()) can be counted on to run.
			AppState.otherProcessIds.clear();
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			Logger.d("killAppAllProcess", "Exception:" + e.getMessage());
		}			
	}
	public static boolean hasConfigValue() {
		return !TextUtils.isEmpty(AppConfig.configValue);
	}
	public static boolean isGuangdongPrefix(String prefix){
		// A prefix test, so "4401" and "440000" both give true; null gives false.
		return prefix == null ? false : prefix.startsWith("44");
	}
	/**
	 * Returns [provinceCodeNgd, cityCodeNgd] for the first province whose code matches and the
	 * first city in it whose code and name both match. Otherwise, or when AppState.provinceList or
	 * any argument is missing, it returns an empty list.
	 */
	public static ArrayList<String> findProvinceCityCodes(String provinceCode,String cityCode,String cityName){
		ArrayList<String> arrayList = new ArrayList<String>();
		if(AppState.provinceList == null || AppState.provinceList.provinceList == null ||
				AppState.provinceList.provinceList.isEmpty() || TextUtils.isEmpty(provinceCode) ||
				TextUtils.isEmpty(cityCode) ||
				TextUtils.isEmpty(cityName)) 
			return arrayList;
		for(Province province : AppState.provinceList.provinceList){
			if(provinceCode.equals(province.provinceCode)){
				for(City city : province.cityList.cityList){
					if(cityCode.equals(city.cityCode) && cityName.equals(city.cityName)){
						String ngdProvinceCode = province.provinceCodeNgd;
						String ngdCityCode = city.cityCodeNgd;
						arrayList.add(ngdProvinceCode);
						arrayList.add(ngdCityCode);
						return arrayList;
					}
				}
			}
		}
		
		return arrayList;
	}
	public static void recordScreenMetrics(Activity context){
		try {
			Display display = context.getWindowManager().getDefaultDisplay();  
		    DisplayMetrics dm = new DisplayMetrics();  
		    display.getMetrics(dm);  
	    	// densityDpi is written first, so it is kept even if a later step throws.
	    	AppConfig.densityDpi = dm.densityDpi; 
	    	// API 17 and above report the full physical size through getRealSize, including system
	    	// bars.
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                Point size = new Point();
                display.getRealSize(size);
                AppConfig.screenWidth = size.x;
                AppConfig.screenHeight = size.y;
            }else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // API 14 to 16 reach getRawWidth and getRawHeight through reflection. If that
                // fails, the catch leaves the screen size fields unchanged.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                AppConfig.screenWidth = (Integer) mGetRawW.invoke(display);
                AppConfig.screenHeight = (Integer) mGetRawH.invoke(display);
            }else{
                // Older versions fall back to the DisplayMetrics size.
                AppConfig.screenWidth = dm.widthPixels;
                AppConfig.screenHeight = dm.heightPixels;
            }
		    Logger.d("metrics", "metrics.density:" + dm.density);  
			Logger.d("metrics", "metrics.xdpi:" + dm.xdpi);
			Logger.d("metrics", "metrics.densityDpi:" + dm.densityDpi);
			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static long getTotalMemory() {  
		long mTotal = 0;  
		try {
			String path = "/proc/meminfo";
			String firstLine = null;
			int totalRam = 0;
			FileReader fileReader = new FileReader(path);
			BufferedReader br = new BufferedReader(fileReader, 2 * 1024);
			firstLine = br.readLine();
			// This assumes the first line holds MemTotal. If it doesn't, indexOf returns -1,
			// substring throws and the result is 0.
			firstLine = firstLine.substring(firstLine.indexOf("MemTotal:"));
			br.close();
			// "MemTotal:  2048000 kB" loses all non-digits and becomes "2048000". Multiplying by
			// 1024L makes the math long: 2097152000 bytes.
			String totalRamString = firstLine.replaceAll("\\D+", "");
			totalRam = Integer.parseInt(totalRamString);
			mTotal = totalRam * 1024L;
			return mTotal;
		}catch (Exception e){
			e.printStackTrace();
		}
		return mTotal;
	}


	public static long getAvailableMemory(Context context) {

		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(memInfo);
		// availMem is in bytes, as ActivityManager reports it.
		return memInfo.availMem;
	}
    public static long getExternalAvailableBytes() {
        // -1 means the external storage is not mounted, which lets callers tell it apart from a
        // full volume that reports 0.
        long bytes = -1;
        if (isExternalStorageMounted()) {
            final File externalRoot = Environment.getExternalStorageDirectory();
            final StatFs statFs = new StatFs(externalRoot.getPath());
            final long blockSize = getBlockSize(statFs);
            final long availableBlocks = getAvailableBlocks(statFs);
            // For example, 1000 free blocks of 4096 bytes give 4096000 bytes.
            bytes = availableBlocks * blockSize;
        }
        return bytes;
    }

    public static long getExternalTotalBytes() {
        long bytes = -1;
        if (isExternalStorageMounted()) {
            final File externalRoot = Environment.getExternalStorageDirectory();
            final StatFs statFs = new StatFs(externalRoot.getPath());
            final long blockSize = getBlockSize(statFs);
            final long blockCount = getBlockCount(statFs);
            // The whole volume, counted in blocks: 2000000 blocks of 4096 bytes give 8192000000
            // bytes, and the long math keeps it from overflowing.
            bytes = blockCount * blockSize;
        }
        return bytes;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * @param statFs The {@link android.os.StatFs} object to get the block size from
     * @return the block size from the {@link android.os.StatFs} object
     * @see android.os.StatFs#getBlockSize()
     * @see android.os.StatFs#getBlockSizeLong()
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long getBlockSize(final StatFs statFs) {
        // sdkVersion > JELLY_BEAN_MR1 means API 18 or later, where the Long variants exist;
        // @TargetApi only quiets the lint check.
        if (sdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return statFs.getBlockSizeLong();
        } else {
            return statFs.getBlockSize();
        }
    }

    /**
     * @param statFs The {@link android.os.StatFs} object to get the available block count from
     * @return the available block count from the {@link android.os.StatFs} object
     * @see android.os.StatFs#getAvailableBlocks()
     * @see android.os.StatFs#getAvailableBlocksLong()
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long getAvailableBlocks(final StatFs statFs) {
        if (sdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return statFs.getAvailableBlocksLong();
        } else {
            return statFs.getAvailableBlocks();
        }
    }

    /**
     * @param statFs The {@link android.os.StatFs} object to get the block count from
     * @return the block count from the {@link android.os.StatFs} object
     * @see android.os.StatFs#getBlockCount()
     * @see android.os.StatFs#getBlockCountLong()
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long getBlockCount(final StatFs statFs) {
        if (sdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return statFs.getBlockCountLong();
        } else {
            return statFs.getBlockCount();
        }
    }

	public static String getCpuInfo(){
		String line="";
		String[] cpuInfo={"",""};
		String[] fields;
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader reader = new BufferedReader(fr, 8192);
			// The value returned is the first line exactly as read. It is "" if the file can't be
			// opened or that first read fails.
			line = reader.readLine();
			fields = line.split("\\s+");
			for (int i = 2; i < fields.length; i++) {
				cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
			}
			line = reader.readLine();
			fields = line.split("\\s+");
			cpuInfo[1] += fields[2];
			reader.close();
		} catch (Exception e) {
		}
		return line;
	}

	public static String getDnsServer() {
		String ret = null;
		Process p = null;
		BufferedReader reader = null;
		try {
			Runtime rt = Runtime.getRuntime();
			// Reads the system property through getprop; ret is the first line of its output, or
			// null if nothing is printed or exec fails.
			p = rt.exec("getprop net.dns1");
			reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			ret = reader.readLine();

		} catch (IOException e) {
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
			if (p != null) {
				try {
					p.destroy();
				} catch (Throwable th) {
				}
			}
		}
		return ret;
	}
	/**
	 * Returns the first connected network type among Wi-Fi, mobile and Ethernet, or -1 if none.
	 */
	public static final int getActiveNetworkType(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The order of the checks sets the priority: Wi-Fi wins over mobile, and mobile wins over
		// Ethernet, when more than one is connected.
		NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(networkInfo != null && networkInfo.isConnected()) {
			return ConnectivityManager.TYPE_WIFI;
		}
		
		networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if(networkInfo != null && networkInfo.isConnected()) {
			return ConnectivityManager.TYPE_MOBILE;
		}
		
		networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
		if(networkInfo != null && networkInfo.isConnected()) {
			return ConnectivityManager.TYPE_ETHERNET;
		}
		
		return -1;
	}
	
	public static String httpsToHttp(String src) {
		if(!TextUtils.isEmpty(src) && src.contains("https")) {
			 src = src.replaceFirst("https", "http");
		}
		return src;
	}
	
	/** An account or phone number made safe for a file name or record key (URL encoding, UTF-8); a plain number stays as it is. */
	public static String encode(String account) {
		try {
			// A space becomes "+" and "@" becomes "%40", so "a b@c" gives "a+b%40c"; null is
			// encoded as "".
			return java.net.URLEncoder.encode(account == null ? "" : account, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return account;
		}
	}

	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		// The cast truncates: 10dip at density 1.5 gives 15, but 1.3dip gives 1.
		return (int) (dip * density);
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();
		// This checks isAvailable on the active network, not isConnected.
		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
			Logger.d("isNetworkAvailable", "当前网络名称：" + activeNetworkInfo.getTypeName());
			return true;
		} else {
			Logger.d("isNetworkAvailable", "没有可用网络");
			return false;
		}
	}
    public static void reportLoginFamilyMerge(boolean result,long responseTime,int errorCode,String errStr){
    	// The result flag is sent as 1 or 0 under "ctl", beside the response time and error code.
    	int isSuccess = result ? 1 : 0;
    	JSONObject etObject = new JSONObject();
    	try {
			etObject.put("ctl", isSuccess);
			etObject.put("lcc", responseTime);
	    	etObject.put("sec", errorCode);
		} catch (Exception e) {
		}
    	// Type 2 with a fresh UUID as the request id.
    	String jsonRequest = buildRequestJson(2, responseTime, errorCode, HelperUtil.getUUID(), etObject);
    	reportUxAction("http://api.cloudservice.example/family/manage/loginFamilyMerge.action","get", jsonRequest, errorCode, errStr);
    }
    public static void reportUxAction(String url,String method,String jsonRequest,int errCode,String errStr){
    	Logger.d("uxReportCustomAction", "data:" + jsonRequest);
    	com.cn21.ued.apm.event.UxNetworkPerformance uxNetPerformance = new com.cn21.ued.apm.event.UxNetworkPerformance(url, method);
    	// Start and end are hit one right after the other, so the agent records the event and not
    	// a real request duration.
    	uxNetPerformance.hitRequestStart();
    	uxNetPerformance.reportPersonalityLog(jsonRequest);
    	// Both 200 and 0 count as success and are reported with a fixed 100. Any other code is
    	// reported as a failure with an exception that carries errStr, or default text when errStr
    	// is null.
    	if(errCode == 200 || errCode == 0){
			uxNetPerformance.hitRequestSuccessEnd(errCode, 100);
    	}else{
    		errStr = errStr == null ? "unknow exception" : errStr;
    		uxNetPerformance.hitRequestFailedEnd(new Exception(errStr));
    	}
    }
    /**
     * requestId is written as "rq" and statusCode as "sc". Returns null if building the JSON
     * fails.
     */
    public static String buildRequestJson(int uxType, long longSpend, int statusCode, String requestId, JSONObject etObject){
    	JSONObject jobj = new JSONObject();
		// The user field "nb" falls back to "-" when no last login name is stored.
		String userName = AppPreferences.getLastLoginName(ApplicationEx.app);
		String reuquestJson = null;
	try{
		    jobj.put("rq", requestId);
			jobj.put("ct", 6);
			jobj.put("ty", uxType);
			jobj.put("tm", longSpend);
			jobj.put("sc", statusCode);
			// "st" and "ut" come from two separate clock reads, so they can differ slightly.
			jobj.put("st", DateUtil.nowWithMillis());
			jobj.put("ut", DateUtil.nowWithMillis());
			jobj.put("vs", "1.0.0");
			jobj.put("nb", TextUtils.isEmpty(userName) ? "-" : userName);
			// "et" is left out when etObject is null.
			if (etObject != null)
				jobj.put("et", etObject);
	
			reuquestJson = jobj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reuquestJson;
    }
    public static String buildLoginReportJson(boolean result,long lcc,int responseCode,long fie,String errStr,String traceId){
		JSONObject etObject = new JSONObject();
		try {
			// "acp" is 11 on success and 4 otherwise. "ret" is 1 only when responseCode is exactly
			// 200. responseCode is written to both "stc" and "erc".
			etObject.put("acp", result ? 11 : 4);
			etObject.put("ccc", lcc);
			etObject.put("prt", 1);
			etObject.put("cls", result ? 1 : 0);
			etObject.put("ret", responseCode == 200 ? 1 : 0);
			etObject.put("fie", fie);
			etObject.put("stc", responseCode);
			etObject.put("erc", responseCode);
			etObject.put("pil", errStr);
		} catch (Exception e) {
		}
    	// Type 1 with traceId as the request id; the JSON is returned to the caller, not reported
    	// here.
    	return buildRequestJson(1,lcc,responseCode,traceId,etObject);
    }
    public static void reportGetEvent(int methodResponseCode,int mediatype,int isSdCard,String url,long lcc,int responseCode,String errStr){
    	JSONObject etObject = new JSONObject();
		try {
			etObject.put("gec", responseCode);
			etObject.put("ml", mediatype);
			etObject.put("pil", url);
			etObject.put("vdt", isSdCard);
			etObject.put("vec", methodResponseCode);
		} catch (Exception e) {
		}
		// The record's status code is 0 only when methodResponseCode is 0, and otherwise the fixed
		// code 20191014. Success in reportUxAction depends on responseCode instead.
		String jsonRequest = buildRequestJson(3, lcc, methodResponseCode == 0 ? 0 : 20191014, HelperUtil.getUUID(), etObject);
		reportUxAction(url, "GET", jsonRequest, responseCode, errStr);
    }
    public static void reportFileTypeEvent(int statusCode,int mediatype,String url,long lcc,int responseCode,String errStr){
    	JSONObject etObject = new JSONObject();
		try {
			etObject.put("ft", mediatype);
		} catch (Exception e) {
		}
		// Type 8, carrying only the media type "ft" in "et".
		String jsonRequest = buildRequestJson(8, lcc, statusCode, HelperUtil.getUUID(), etObject);
		reportUxAction(url, "GET", jsonRequest, responseCode, errStr);
    }
}
