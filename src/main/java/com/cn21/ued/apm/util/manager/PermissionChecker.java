/*
 * Answers whether the host app holds a given permission, using PackageManager below API 23 and
 * Context.checkSelfPermission from 23 on, and returns false on a null context or any exception. A
 * type containing READ_PHONE_STATE must first pass extra gates: a global enable flag, running in
 * the process named after the package, and a once-per-day limit kept as a yyyyMMdd string in the
 * default SharedPreferences. The shared date formatter is locked while formatting, and the static
 * permission-group arrays are filled once at class load according to the API level.
 */
package com.cn21.ued.apm.util.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.cn21.ued.apm.data.UedApplicaionData;
import com.cn21.ued.apm.util.DeviceUtils;
import com.cn21.ued.apm.util.ThrowableFormatter;
import com.cn21.ued.apm.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

/**权限检查类*/
@SuppressLint("NewApi")
public class PermissionChecker {
    
    private static String[] calendarPermissions;
    private static String[] cameraPermissions;
    private static String[] contactsPermissions;
    private static String[] locationPermissions;
    private static String[] audioPermissions;
    private static String[] phonePermissions;
    private static String[] sensorPermissions;
    private static String[] smsPermissions;
    private static String[] storagePermissions;

    static {
        // Before API 23 permissions are granted at install time, so every group is left empty;
        // from 23 on each array lists the Manifest names for its category.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            calendarPermissions = new String[] {};
            cameraPermissions = new String[] {};
            contactsPermissions = new String[] {};
            locationPermissions = new String[] {};
            audioPermissions = new String[] {};
            phonePermissions = new String[] {};
            sensorPermissions = new String[] {};
            smsPermissions = new String[] {};
            storagePermissions = new String[] {};
        } else {
            calendarPermissions = new String[] { Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR };
            cameraPermissions = new String[] { Manifest.permission.CAMERA };
            contactsPermissions = new String[] { Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.GET_ACCOUNTS };
            locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
            audioPermissions = new String[] { Manifest.permission.RECORD_AUDIO };
            phonePermissions = new String[] { Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.WRITE_CALL_LOG, Manifest.permission.USE_SIP, Manifest.permission.PROCESS_OUTGOING_CALLS };
            sensorPermissions = new String[] { Manifest.permission.BODY_SENSORS };
            smsPermissions = new String[] { Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH,
                    Manifest.permission.RECEIVE_MMS };
            storagePermissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
        }
    }

    public static boolean hasPermission(Context context, String type) {
        boolean result = false;
        if (context != null) {
            try{
                // Only phone-state checks are throttled; a null type skips these gates and goes
                // straight to the platform check.
                if(type != null && type.contains("READ_PHONE_STATE")){
                    if(!UedApplicaionData.readPhoneStateEnabled){
                        return result;
                    }
                    // Compares the current process name with the package name, so a blank name or
                    // any secondary process gets false here.
                    if (ThrowableFormatter.isBlank(DeviceUtils.getProcessName(context))
                            || !DeviceUtils.getProcessName(context).equals(context.getPackageName())) {
                        Logger.warn("uxSDK", "Multiple processes !!!");
                        return result;
                    }
                    String getTime = loadPhoneReadTime();
                    Logger.debug("uxSDK","getTime is:"+getTime);
                    Date da = new Date(System.currentTimeMillis());
                    String cuTimeString = null;
                    // SimpleDateFormat is not thread-safe, so the static instance is formatted
                    // under its own lock.
                    synchronized(dateFormat){
                        cuTimeString = dateFormat.format(da);
                    }
                    // If today's stamp is already stored, the check returns false without asking
                    // the platform, so only the first phone-state call of a calendar day reaches
                    // it; a null or empty stamp counts as not yet asked.
                    if(!TextUtils.isEmpty(getTime) && cuTimeString.equals(getTime)){
                        Logger.info("uxSDK", "------> 今日已经请求过");
                        return result;
                    }else{
                        Logger.info("uxSDK", "------> 今日没有请求过");
                        // The stamp is saved before the permission is checked, so a denied or
                        // failing check still uses up the day's attempt.
                        savePhoneReadTime(cuTimeString);
                    }
                }
               
                if(Build.VERSION.SDK_INT < 23){
                    PackageManager pm = null;
                    try{
                        pm = context.getPackageManager();
                    }catch(Exception e){
                        Logger.error("uxSDK", ThrowableFormatter.getStackTraceString(e));
                    }
                    
                    // A missing PackageManager counts as not granted.
                    result = !(pm == null || pm.checkPermission(type, context.getPackageName()) != PackageManager.PERMISSION_GRANTED);
                }else{
                    result = !(context.checkSelfPermission(type) != PackageManager.PERMISSION_GRANTED);
                }
            }catch(Exception e){
                Logger.error("uxSDK", ThrowableFormatter.getStackTraceString(e));
            }
            
        }
        return result;
    }
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Writes synchronously with commit; with no context nothing is stored, so the next call that
     * day is not throttled.
     */
    private static void savePhoneReadTime(String getTime) {
        try{
            if(UedApplicaionData.context != null)
                PreferenceManager.getDefaultSharedPreferences(UedApplicaionData.context)
                    .edit().putString("readPhoneTime", getTime).commit();
            
        }catch(Exception e){
            Logger.error("uxSDK", ThrowableFormatter.getStackTraceString(e));
        }catch(Throwable e){
            Logger.error("uxSDK", ThrowableFormatter.getStackTraceString(e));
        }
    }
    
    /**
     * Returns null when there is no context and an empty string when the key is missing or reading
     * throws; hasPermission treats both as never asked.
     */
    private static String loadPhoneReadTime(){
        try{
            if(UedApplicaionData.context != null)
                return PreferenceManager.getDefaultSharedPreferences(UedApplicaionData.context)
                        .getString("readPhoneTime", "");
            return null;
        }catch(NoClassDefFoundError e){
            Logger.error("uxSDK", ThrowableFormatter.getStackTraceString(e));
        }catch(Throwable e){
            Logger.error("uxSDK", ThrowableFormatter.getStackTraceString(e));
        }
        
        
        return "";
    }

}
