/*
 * Static readers for device and package facts. Most methods read Build fields or query
 * PackageManager through the given Context, catch failures and return a fallback such as "" or 0
 * instead of throwing. None keeps state between calls.
 */
package com.cn21.phoenix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;

/**
 * 获取设备信息的辅助类
 */
public class DeviceInfo2 {
	
	public static  String getAndroidIdSerial(Context context){
		// The result is "<ANDROID_ID>_<SERIAL>". A null ANDROID_ID is appended as the text "null",
		// and an exception leaves "".
		String strAndroidId_Serial = "";
		try {
			String strAndroidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			StringBuffer sb = new StringBuffer();
			sb.append(strAndroidId).append("_").append(Build.SERIAL);
			strAndroidId_Serial = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strAndroidId_Serial;
	}

	/**
	 * 返回sdk运行模式
	 * @return
	 */
	public static int getSdkMode(){
		return Config.SDK_MODE;
	}
	
	public static String getCpuAbis(){
		String abis = "";
		try {
			String[] abiarray = null;
			// The ABIs are joined with commas and no trailing comma, e.g. "arm64-v8a,armeabi-v7a".
			// Before API 21 a null CPU_ABI2 is written as "null".
			if(Build.VERSION.SDK_INT>=21){
				abiarray = Build.SUPPORTED_ABIS;
			}else{
				abiarray = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
			}
			StringBuilder builder = new StringBuilder();
			for(int i = 0;i<abiarray.length;i++){
				builder.append(abiarray[i]);
				if(i<abiarray.length-1){
					builder.append(',');
				}
			}
			
			abis = builder.toString();
		}catch (Exception e){
			e.printStackTrace();
		}
		return abis;
	}
	
	/**
	 * 获取设备型号名称
	 * 
	 * @return
	 */
	public static String getModel() {
		return android.os.Build.MODEL;
	}
	
	/**
	 * 获取应用版本名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
	
	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		int nVersionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			nVersionCode = pi.versionCode;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return nVersionCode;
	}
	
	/**
	 * 获取系统版本
	 * 
	 * @return
	 */
	public static int getSdkInt() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * 获取应用签名
	 * 
	 * @param context
	 * @return
	 */
	public static String getSignature(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			Signature[] signatures = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			// Only the first signature is used. Only NameNotFoundException is caught, so other
			// failures reach the caller.
			String str = signatures[0].toCharsString();
			return str;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";

	}
	public static String getChannel(Context context){
		String channel = "";
		ApplicationInfo ai = null;  
		try {
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);  

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// "" is kept only when the app info or its meta-data is missing. A missing PHOENIX_CHANNEL
		// key gives Bundle.getString's null.
		if (ai != null && ai.metaData != null) {  
			channel = ai.metaData.getString("PHOENIX_CHANNEL");  
		}  
		return channel;
	}

	public static String getPackageName (Context context) {
		// A null context gives "" rather than throwing.
		if (null == context) return "";
		return context.getPackageName();
	}
	
}
