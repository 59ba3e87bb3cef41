/*
 * Gathers device details for reports: app version name, manufacturer and model, a timestamp at
 * one-second resolution, network availability and the eth0 MAC address. The timestamp is cached in
 * two static fields shared by all callers. The MAC is read by scanning network interfaces,
 * formatting the raw bytes as colon-separated lowercase hex, then uppercasing the result.
 */
package com.smarthome.librarysdk.report.sign;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.smarthome.common.util.Logger;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

public class DeviceInfo2 {

    /**
     * Last formatted timestamp and the millisecond time it was made; the time starts at 0, so the
     * first getTimestamp call always formats.
     */
    private static String tempTimestamp;
    private static long tempTimestampTime;

    public static String getVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        // If the package is not found these defaults stay, so the method returns an empty string;
        // a null versionName becomes the text "null" through String.valueOf.
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Logger.debug("report--app version name=" + versionName + " version code=" + versionCode);
        return String.valueOf(versionName);
    }

    //设备商
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    //设备类型
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    //yyyyMMddHHmmss 格式时间, 每秒最多刷新一次
    public static String getTimestamp() {
        long time = System.currentTimeMillis();
        // Reformats only when more than 1000 ms have passed since the last refresh, so calls
        // within that window return the same string.
        if (time - tempTimestampTime > 1000) {
            tempTimestampTime = time;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date(System.currentTimeMillis());
            tempTimestamp = formatter.format(date);
        }
        return tempTimestamp;
    }

    //是否有可用网络
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        Logger.debug("report--STBHelper isConnect info=" + info);
        boolean result = false;
        // True only when an active network exists and reports itself available; no active network
        // yields false.
        if (info != null && info.isAvailable()) {
            result = true;
            Logger.debug("report--STBHelper isNetworkAvailable 可用网络");
        } else {
            Logger.debug("report--STBHelper isNetworkAvailable 没有可用网络");
        }
        return result;
    }

    /**
     * STB mac 地址
     */
    public static String getMac() {
        String mac = readEth0Mac();
        Logger.debug("report--STBHelper getMac mac=" + mac);
        // Null or empty results are returned unchanged; otherwise hex letters are uppercased, e.g.
        // 00:1a:2b:3c:4d:5e becomes 00:1A:2B:3C:4D:5E.
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase();
        }
        Logger.debug("report--getMac mac=" + mac);
        return mac;
    }

    private static String readEth0Mac() {
        String mac = null;
        try {

            // 把当前机器上的访问网络接口的存入 Enumeration集合中
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                String macName = networkInterface.getDisplayName();
                // Only the interface whose display name is exactly eth0 is used; if none matches,
                // null is returned.
                if (macName != null && macName.equals("eth0")) {
                    // An interface with no hardware address gives null here, bytesToHex then
                    // throws, and the catch below leaves mac null.
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    mac = bytesToHex(hardwareAddress);
                    Logger.debug("report--STBHelper getMac eth0 mac=" + mac);
                    // 0:23 -> 00:23
                    if (mac != null && mac.startsWith("0:")) {
                        mac = "0" + mac;
                    }
                    // Six two-digit groups with five colons make 17 characters, and anything
                    // longer is cut to that length.
                    if (mac != null && mac.length() > 17) {
                        mac = mac.substring(0, 17);
                    }
                    Logger.debug("report--STBHelper getMac eth0 mac fix=" + mac);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i];
            // Each byte becomes two hex digits: 0 to 15 get a leading zero (5 gives 05), 16 to 127
            // print as they are (26 gives 1a), and negative bytes are shifted by 256 to their
            // unsigned value (-1 gives ff).
            if (b >= 0 && b < 16)
                sb.append("0" + Integer.toHexString(b));
            else if (b >= 16)
                sb.append(Integer.toHexString(b));
            else {
                b += 256;
                sb.append(Integer.toHexString(b));
            }
            // A colon separates digit pairs, with none after the last byte.
            if (i != bytes.length - 1)
                sb.append(":");
        }
        return sb.toString();
    }
}
