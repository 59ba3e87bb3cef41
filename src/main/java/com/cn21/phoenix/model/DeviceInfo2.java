package com.cn21.phoenix.model;

import android.content.Context;

import com.cn21.phoenix.utils.DeviceUtils;
import com.cn21.phoenix.utils.Md5Util;

public class DeviceInfo2 {
	public String deviceId;
	public long timestamp;
	public String appVersion;
	public String channel;
	public String osVersion;
	
	public static String getSignature(Context context)
	{
		return fromContext(context).computeSignature();
	}
	public static DeviceInfo2 fromContext(Context context)
	{
		DeviceInfo2 di2 = new DeviceInfo2();
		di2.deviceId = DeviceUtils.getVersionName(context);
		di2.timestamp = DeviceUtils.getVersionCode(context);
		// This fixed string feeds every signature, so changing it changes them all.
		di2.appVersion = "2.0.0";
		di2.osVersion = DeviceUtils.getModel();
		di2.channel = DeviceUtils.getChannel(context);
		
		return di2;
	}
	/**
	 * MD5 of the five fields joined with no separator, with timestamp as decimal digits. The order
	 * of the fields changes the result.
	 */
	public String computeSignature()
	{
		return Md5Util.md5(deviceId + timestamp + appVersion + osVersion + channel);
	}
}
