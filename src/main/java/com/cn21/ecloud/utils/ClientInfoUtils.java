/*
 * Builds the device description from PhoneUtils and stamps it with the app's version.
 */
package com.cn21.ecloud.utils;

import android.content.Context;

import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.bean.ClientBean;

/**
 * The device information the logins send.
 */
public final class ClientInfoUtils {

	private ClientInfoUtils() {
	}

	public static ClientBean getClientBean(Context context) {
		ClientBean bean = PhoneUtils.getInfo(context);
		// The version field is set here from AppConfig after PhoneUtils returns the bean.
		bean.version = AppConfig.VERSION;
		return bean;
	}
}
