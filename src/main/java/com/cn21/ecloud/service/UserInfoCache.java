/*
 * Caches the last logged-in user's info in memory and in a private file, loaded when the class is
 * first used. setUserInfo writes the file on a change of reference, deletes it for null, and
 * records a non-null login name in AppPreferences.
 */
package com.cn21.ecloud.service;

import android.content.Context;

import com.cn21.ecloud.analysis.bean.UserInfo;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.cache.AppPreferences;
import com.cn21.ecloud.util2.Analytics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UserInfoCache {
	private UserInfo userInfo;
	private static UserInfoCache instance = new UserInfoCache();
	
	private UserInfoCache() {
		userInfo = loadUserInfo();
	}
	
	public static UserInfoCache getInstance() {
		return instance;
	}

	public final void setUserInfo(UserInfo info) {
		// Reference comparison: an equal but separate object is still saved.
		if (userInfo != info) {
			userInfo = info;
			saveUserInfo(info);
			// Clearing with null deletes the file but leaves the last login name stored in
			// preferences.
			if (info != null && info.loginName != null) {
				AppPreferences.setLastLoginName(ApplicationEx.app, info.loginName);
			}
		}
	}
	private void saveUserInfo(UserInfo info) {
		Context context = ApplicationEx.app;
		if (info != null) {
			ObjectOutputStream out = null;
			try {
				out = new ObjectOutputStream(new BufferedOutputStream(context
						.openFileOutput("last_login_user_info.obj",
								Context.MODE_PRIVATE)));
				out.writeObject(info);
				out.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (Exception e) {
					}
				}
			}
		} else {
			context.deleteFile("last_login_user_info.obj");
		}
	}
	
	private UserInfo loadUserInfo() {
		Context context = ApplicationEx.app;
		UserInfo userInfo = null;
		ObjectInputStream in = null;
		BufferedInputStream bin = null;
		try {
			bin = new BufferedInputStream(context
					.openFileInput("last_login_user_info.obj"));
			in = new ObjectInputStream(bin);
			// Any read or cast failure is printed and leaves userInfo null, so the cache starts
			// empty.
			userInfo = (UserInfo) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Analytics.closeQuietly(in != null ? in : bin);
		}
		return userInfo;
	}
}
