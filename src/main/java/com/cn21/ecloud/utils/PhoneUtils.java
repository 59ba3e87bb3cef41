/*
 * Reads device facts from android.os.Build and TelephonyManager: the model name with a fallback,
 * the SDK level, the subscriber id, and a ClientBean holding the device id, model, OS family and
 * version.
 */
package com.cn21.ecloud.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cn21.ecloud.bean.ClientBean;

public class PhoneUtils {
	
	public static String getModle(){
		String mString = android.os.Build.MODEL;
		if(TextUtils.isEmpty(mString)){
			// Used when Build.MODEL is empty, so callers always get a non-empty label.
			mString = "我";
		}
		return mString;
	}

	public static int getSdkVersion(){
		return android.os.Build.VERSION.SDK_INT;
	}
	
    public static ClientBean getInfo(Context context) {
        TelephonyManager mTm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        ClientBean info = new ClientBean();
        info.imei	=  mTm.getDeviceId();
        info.model = android.os.Build.MODEL;
        info.osFamily="Android";
        // Build.VERSION.SDK is the API level as a string, unlike the int returned by
        // getSdkVersion.
        info.osVersion=android.os.Build.VERSION.SDK;
        return info;
    }
    
    public static String getImsi(Context context) {
    	TelephonyManager tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	String imsi = "";
    	// A missing TelephonyManager leaves the result as "".
    	if(tel != null){
    		imsi = tel.getSubscriberId();
    	}
    	return imsi;
    }
}
