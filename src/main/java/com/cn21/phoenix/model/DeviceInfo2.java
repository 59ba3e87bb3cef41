package com.cn21.phoenix.model;

import android.content.Context;

import com.cn21.phoenix.utils.Md5Util;

public class DeviceInfo2 {
	public String versionName;
	public long versionCode;
	public String appVersion;
	public String channel;
	public String model;
	
	public static String getSignature(Context context)
	{
		return fromContext(context).computeSignature();
	}
	public static DeviceInfo2 fromContext(Context context)
	{
		DeviceInfo2 di2 = new DeviceInfo2();
		di2.versionName = com.cn21.phoenix.utils.DeviceInfo2.getVersionName(context);
		di2.versionCode = com.cn21.phoenix.utils.DeviceInfo2.getVersionCode(context);
		// This fixed string feeds every signature, so changing it changes them all.
		di2.appVersion = "2.0.0";
		di2.model = com.cn21.phoenix.utils.DeviceInfo2.getModel();
		di2.channel = com.cn21.phoenix.utils.DeviceInfo2.getChannel(context);
		
		return di2;
	}
	/**
	 * MD5 of the five fields joined with no separator, with versionCode as decimal digits. The order
	 * of the fields changes the result.
	 */
	public String computeSignature()
	{
		return Md5Util.md5(versionName + versionCode + appVersion + model + channel);
	}
}
