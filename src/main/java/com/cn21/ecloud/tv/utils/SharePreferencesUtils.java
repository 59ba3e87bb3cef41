/*
 * Stores login details and display settings in Android SharedPreferences, split across two stores.
 * The app's default preferences hold the last login name, the encoded password, and the file sort
 * type and order. A private per-user file holds the album auto-backup, auto-login and DLNA flags.
 * Each setter opens its store, writes one key and commits, and each getter returns a fixed default
 * when the key is absent. The password passes through SimpleDES on both write and read.
 */
package com.cn21.ecloud.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cn21.ecloud.tv.Constant;
import com.cn21.ecloud.utils.SimpleDES;

public class SharePreferencesUtils
{	
	/**
	 * Evaluated once, when the class is first initialised, so the per-user file name stays fixed
	 * to whatever Constant.userInfo held at that moment for the rest of the process.
	 */
	public static final String USER_SETTING_PREFERENCES = Constant.userInfo.getNameWithoutPostfix() + "setting.xml";
	
	/**
	 * 设置上次登录的用户名
	 * @param context
	 * @param loginName
	 */
	public static void setLastLoginName(Context context, String loginName)
	{
		SharedPreferences settings 	= PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("LastLoginName", loginName);
		// commit() writes synchronously on the calling thread, so the value is persisted before
		// this method returns.
		editor.commit();			
	}
	
	/**
	 * 获取上次登录用户名
	 * 空字符串表示上次登录为第一次登录
	 * @param context
	 * @return
	 */
	public static String getLastLoginName(Context context)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// The empty default is what marks the case where no one has logged in before.
		String lastName = settings.getString("LastLoginName", ""); 
		return lastName;
	}
	
	/**
	 * 设置上次登录用户密码
	 * @param context
	 */
	public static void setLastPassword(Context context, String password)
	{
		SharedPreferences settings 	= PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		// Stored Base64-encoded by SimpleDES; a null or empty password is saved as "".
		editor.putString("LastPassword", SimpleDES.getEncString(password));
		editor.commit();			
	}
	
	/**
	 * 获取上次登录用户密码
	 * 未保存密码时返回空字符串
	 * @param context
	 * @return
	 */
	public static String getLastPassword(Context context)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String password = settings.getString("LastPassword", "");
		// A missing key yields "", which getDecString maps straight back to "" without decoding.
		return SimpleDES.getDecString(password);
	}

	/**
	 * 设置是否自动备份相册
	 * @param context
	 * @param isAutoBackuop
	 */
	public static void setAutoBackupAlbums(Context context, boolean isAutoBackuop){
		// The file name comes from USER_SETTING_PREFERENCES, so each user's flags live in a
		// separate private file.
		SharedPreferences settings 	= context.getSharedPreferences(USER_SETTING_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("AutoBackupAlbums", isAutoBackuop);
		editor.commit();
	}
	
	/**
	 * 返回是否自动备份相册
	 * @param context
	 */
	public static boolean isAutoBackupAlbums(Context context){
		SharedPreferences settings 	= context.getSharedPreferences(USER_SETTING_PREFERENCES, Context.MODE_PRIVATE);
		
		// Defaults to off until explicitly enabled.
		return settings.getBoolean("AutoBackupAlbums", false);
	}
	
	/**
	 * 设置是否自动登录
	 * @param context
	 * @param isAutoLogin
	 */
	public static void setAutoLogin(Context context, boolean isAutoLogin){
		SharedPreferences settings 	= context.getSharedPreferences(USER_SETTING_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("AutoLogin", isAutoLogin);
		editor.commit();
	}
	
	/**
	 * 返回是否自动登录
	 * @param context
	 */
	public static boolean isAutoLogin(Context context){
		SharedPreferences settings 	= context.getSharedPreferences(USER_SETTING_PREFERENCES, Context.MODE_PRIVATE);
		
		// Defaults to true, so auto-login stays on unless it has been explicitly turned off.
		return settings.getBoolean("AutoLogin", true);
	}
	
	/**
	 * 设置是否允许开启dlna功能
	 * @param context
	 * @param allowedOpenDlna 允许开启dlna功能
	 */
	public static void setAllowedOpenDlna(Context context, boolean allowedOpenDlna){
		SharedPreferences settings 	= context.getSharedPreferences(USER_SETTING_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("AllowedOpenDlna", allowedOpenDlna);
		editor.commit();
	}
	
	/**
	 * 返回是否允许开启dlna功能
	 * @param context
	 */
	public static boolean isAllowedOpenDlna(Context context){
		SharedPreferences settings 	= context.getSharedPreferences(USER_SETTING_PREFERENCES, Context.MODE_PRIVATE);
		
		// Defaults to allowed when never set.
		return settings.getBoolean("AllowedOpenDlna", true);
	}
	
	public static int getFileSortType(Context context){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 1 when no sort type has ever been saved.
		int filesorttype = settings.getInt("FileSortType", 1); 
		return filesorttype;
	}
	
	public static void setFileSortType(Context context, int filesorttype){
		SharedPreferences settings 	= PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("FileSortType", filesorttype);
		editor.commit();			
	}
	
	public static int isDescended(Context context){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns an int rather than a boolean, read from the "FileSortOrder" key, and 1 when
		// never set.
		int isDescended = settings.getInt("FileSortOrder", 1); 
		return isDescended;
	}
	
	public static void setDescended(Context context, int isDescended){
		SharedPreferences settings 	= PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		// Writes the same "FileSortOrder" key that isDescended reads.
		editor.putInt("FileSortOrder", isDescended);
		editor.commit();			
	}
}
