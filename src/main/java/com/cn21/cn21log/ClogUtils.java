/*
 * Static helpers for a logging component. All of its settings and per-day upload values live in
 * one private SharedPreferences file. The helpers also check network state and free space, and
 * manage log files in a directory whose names are numeric millisecond timestamps. They convert
 * between those timestamps and day strings, copy files, and load a native library through a chosen
 * class loader. Every day string passes through one shared yyyy-MM-dd formatter, so formatting and
 * parsing agree. Each string getter returns an empty string, and the enable flag returns true,
 * until the matching setter has committed a value.
 */
package com.cn21.cn21log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

public final class ClogUtils {
    /**
     * The pattern holds only day fields, so formatting drops the time of day and parsing yields
     * midnight in the default time zone. Every date helper below uses it.
     */
    private static SimpleDateFormat dateFormat;

    static {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    public static long getTodayStartMillis() {
        long nowMills = System.currentTimeMillis();
        long todayMills = 0L;
        String today;
        try {
            // Formatting now to a day string and parsing that string back strips the time. A call
            // at 14:30 returns the millis of 00:00 that day. Any failure is printed and 0 is
            // returned.
            today = dateFormat.format(new Date(nowMills));
            todayMills = dateFormat.parse(today).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return todayMills;
    }

    public static boolean disableClog(Context context) {
        String sp_clogEnable = "clogEnable";

        boolean result = false;
        // The key is a non-empty constant, so the write always runs. commit writes synchronously,
        // and its success flag is returned; isClogEnabled reads the same key.
        if (!TextUtils.isEmpty(sp_clogEnable)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("clog_sp_name", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(sp_clogEnable, false);
            result = editor.commit();
        }
        return result;
    }

    public static boolean isClogEnabled(Context context) {
        String sp_clogEnable = "clogEnable";
        SharedPreferences sharedPreferences = context.getSharedPreferences("clog_sp_name", Context.MODE_PRIVATE);
        // The default is true, so logging counts as enabled until disableClog has stored false.
        return sharedPreferences.getBoolean(sp_clogEnable, true);
    }

    public static String getXsp(Context context) {
        String sp_xsp = "xsp";
        SharedPreferences sharedPreferences = context.getSharedPreferences("clog_sp_name", Context.MODE_PRIVATE);
        return sharedPreferences.getString(sp_xsp, "");
    }

    public static String getCurrentDayUploaded(Context context) {
        String sp_currentDayUploaded = "currentDayUploaded";
        SharedPreferences sharedPreferences = context.getSharedPreferences("clog_sp_name", Context.MODE_PRIVATE);
        return sharedPreferences.getString(sp_currentDayUploaded, "");
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only the type of the active network is checked here, not whether it is connected;
        // isNetworkAvailable checks the connected state instead.
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    /**
     * Any connected active network counts.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both end in false.
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getAppVersion(Context context) {
        // This value is returned when context is null or the package lookup throws
        // NameNotFoundException.
        String version = "0.1";
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (LogProxy.debug) {
            Log.d("CLOG_DEBUG", "version->" + version);
        }

        return version;
    }


    public static String getCurrentDate() {
        return dateFormat.format(new Date());
    }

    public static boolean saveXsp(Context context, String xsp) {
        String sp_xsp = "xsp";

        return putSpString(context, sp_xsp,xsp);

    }

    /**
     * All string setters write through this method into the same file the getters read. It returns
     * commit's synchronous result, and an empty key skips the write and returns false.
     */
    private static boolean putSpString(Context context, String spKey, String spValue) {
        boolean result = false;
        if (!TextUtils.isEmpty(spKey)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("clog_sp_name", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(spKey, spValue);
            result = editor.commit();
        }
        return result;
    }

    public static String generateRandomId() {
        String random = UUID.randomUUID().toString().trim().replaceAll("-", "");
        if (TextUtils.isEmpty(random)) {
            random = String.valueOf(System.currentTimeMillis());
        }
        // A random UUID without its dashes is 32 hex characters, so this branch keeps the first 16
        // of them.
        if (random.length() >= 16) {
            random = random.substring(0, 16);
        } else {
            random = String.format("%016d", random);
        }
        return random;
    }


    public static void clearDirectory(String clogLogPath) {
        File file = new File(clogLogPath);
        // A missing path or a plain file is left alone. Each entry is deleted by name and the
        // results are ignored, so a non-empty subdirectory stays, because File.delete removes only
        // empty directories.
        if (file.isDirectory()) {
            String[] files = file.list();
            if (files != null) {
                for (String temFile : files) {
                    try {
                        if (!TextUtils.isEmpty(temFile)) {
                            new File(clogLogPath, temFile).delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    public static boolean isToday(long fileTime) {
        long currentTime = System.currentTimeMillis();
        // True when fileTime falls within the 86,400,000 ms (24 hours) before now, not within the
        // calendar day. A time 23 hours ago counts even if it was yesterday, and a future time
        // never counts.
        return fileTime < currentTime && fileTime + (24 * 60 * 60 * 1000) > currentTime;
    }

    public static void deleteExpiredFiles(String clogLogPath, long currentStartDay) {
        File file = new File(clogLogPath);

        if (file.isDirectory()) {
            String[] fileNames = file.list();

            if (fileNames != null) {
                for (String fileName : fileNames) {
                    try {
                        if (!TextUtils.isEmpty(fileName)) {

                            // A name with a dot, such as 123.copy, splits into two or more parts
                            // and is kept. A bare numeric name is deleted when its value is at or
                            // before currentStartDay. A non-numeric first part throws
                            // NumberFormatException, which is printed, and the loop moves on.
                            String names[] = fileName.split("\\.");
                            if (names.length > 0) {
                                long fileTime = Long.valueOf(names[0]);
                                if (fileTime <= currentStartDay && names.length == 1) {
                                    new File(clogLogPath, fileName).delete();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    public static boolean loadNativeLibrary(String libName, Class clazz) {
        boolean state = true;
        try {
            ClassLoader classLoader = clazz.getClassLoader();
            Class runtime = Runtime.getRuntime().getClass();
            // The Runtime loading method is called reflectively with clazz's class loader, so the
            // lookup goes through that loader. Above N (API 24) the method is
            // loadLibrary0(ClassLoader, String); otherwise it is loadLibrary(String, ClassLoader),
            // hence the swapped argument order.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N) {
                Method load0 = runtime.getDeclaredMethod("loadLibrary0", new Class[]{ClassLoader.class, String.class});
                load0.setAccessible(true);
                load0.invoke(Runtime.getRuntime(), classLoader, libName);
            } else {
                Method load = runtime.getDeclaredMethod("loadLibrary", new Class[]{String.class, ClassLoader.class});
                load.setAccessible(true);
                load.invoke(Runtime.getRuntime(), libName, classLoader);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            state = false;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            state = false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            state = false;
        }
        return state;
    }

    public static Map<String, Long> getFileSizeMap(String clogLogPath) {
        File file = new File(clogLogPath);
        Map<String, Long> fileSizeMap = null;

        // The result is null when the path does not exist or cannot be listed; otherwise it is a
        // map, possibly empty.
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                fileSizeMap = new HashMap<String, Long>();

                for (File tmpFile : files) {

                    // Names containing .copy, and names that are not a plain millisecond number,
                    // are skipped. The rest are keyed by their day string, so when two files fall
                    // on the same day, the later put replaces the earlier size.
                    if (!tmpFile.getName().contains(".copy")) {
                        long millis;
                        try {
                            millis = Long.parseLong(tmpFile.getName());
                            fileSizeMap.put(dateFormat.format(new Date(millis)), tmpFile.length());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return fileSizeMap;
    }

    public static long parseDateToMillis(String selectDay) {
        long randomId = 0;
        try {
            // A yyyy-MM-dd string becomes its midnight millis in the default zone; an unparseable
            // string leaves the result at 0.
            Date date = dateFormat.parse(selectDay);
            randomId = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return randomId;
    }


    public static String getXsc(Context context) {
        String sp_xsc = "xsc";
        SharedPreferences sharedPreferences = context.getSharedPreferences("clog_sp_name", Context.MODE_PRIVATE);
        return sharedPreferences.getString(sp_xsc, "");
    }

    public static boolean saveXsc(Context context, String xsc) {
        String sp_xsc = "xsc";
        return putSpString(context, sp_xsc,xsc);
    }

    public static boolean hasEnoughSpace(String clogPath, long reserveSize) {
        boolean enough = false;
        try {
            StatFs statFs = new StatFs(clogPath);
            int size = statFs.getBlockSize();
            int freeBlocks = statFs.getAvailableBlocks();
            // The cast widens before multiplying: 4096-byte blocks times 1,000,000 free blocks is
            // 4,096,000,000, past the int maximum of 2,147,483,647. Free space must strictly
            // exceed reserveSize, and a path StatFs rejects yields false.
            long freeSize = (long) size * freeBlocks;
            if (freeSize > reserveSize) {
                enough = true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return enough;
    }


    public static String getRsak(Context context) {
        String sp_rsak = "rsak";
        SharedPreferences sharedPreferences = context.getSharedPreferences("clog_sp_name", Context.MODE_PRIVATE);
        return sharedPreferences.getString(sp_rsak, "");
    }

    public static boolean saveRsak(Context context, String rsak) {
        String sp_rsak = "rsak";
        return putSpString(context, sp_rsak,rsak);
    }


    public static String getAesk(Context context) {
        String sp_aesk = "aesk";

        SharedPreferences sharedPreferences = context.getSharedPreferences("clog_sp_name", Context.MODE_PRIVATE);
        return sharedPreferences.getString(sp_aesk, "");
    }

    public static boolean saveAesk(Context context, String aesk) {
        String sp_aesk = "aesk";

        return putSpString(context, sp_aesk,aesk);
    }

    public static boolean saveCurrentDayUploaded(Context context, String todayStartMills) {
        String sp_currentDayUploaded = "currentDayUploaded";
        return putSpString(context, sp_currentDayUploaded,todayStartMills);

    }


    public static String getLastUnUpload(Context context) {
        String sp_lastUnUpload = "lastUnUpload";
        SharedPreferences sharedPreferences = context.getSharedPreferences("clog_sp_name", Context.MODE_PRIVATE);
        return sharedPreferences.getString(sp_lastUnUpload, "");
    }

    public static boolean saveLastUnUpload(Context context, String lastLogDate) {
        String sp_lastUnUpload = "lastUnUpload";
        return putSpString(context, sp_lastUnUpload,lastLogDate);
    }

    public static String mapToJson(Map<String, String> params) {
        String json;
        try {
            JSONObject jsonObject = new JSONObject();
            // A null map throws inside the try and, like any other exception here, yields an empty
            // string rather than null.
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet
                    ) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            json = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }



    public static boolean copyFile(String oldPath, String newPath) {
        boolean success = false;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(new File(oldPath));
            // Opening the output creates or truncates newPath. If a later read or write fails, the
            // partial copy stays and false is returned.
            outputStream = new FileOutputStream(new File(newPath));

            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 at end of stream, which ends the loop. Each chunk of up to 1024
            // bytes is written and flushed at once.
            while ((count = inputStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, count);
                outputStream.flush();
            }
            success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one still closes the
            // other, and close errors do not change the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    public static boolean fileExists(String clogLogPath, String uploadLogName) {
        boolean isFileExists = false;
        // An empty directory path gives false without touching the file system. A directory with
        // the given name also gives false.
        if (!TextUtils.isEmpty(clogLogPath)) {
            File file = new File(clogLogPath + File.separator + uploadLogName);
            if (file.exists() && file.isFile()) {
                isFileExists = true;
            }
        }
        return isFileExists;
    }


}
