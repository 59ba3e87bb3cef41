/*
 * Opens a per-account SQLite store for user action reports with two tables, action and action_v2,
 * which keep every value as text. onUpgrade drops both tables and recreates them, so stored rows
 * are lost on a version change.
 */
package com.cn21.ecloud.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.cache.AppPreferences;

public class UserActionDbHelper extends SQLiteOpenHelper {
	public UserActionDbHelper(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public UserActionDbHelper(Context context) {
		// Version 2; the name comes from the last login name read through the application object,
		// not from the context argument.
		this(context, AppPreferences.getLastLoginName(ApplicationEx.app)+"_user_report.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE [action] (" 
					+ "[id] integer primary key autoincrement,"
					+ "[code] varchar(255),"
					+ "[operTime] varchar(255),"
					+ "[moduleCode] varchar(255),"
					+ "[stayTime] varchar(255),"
					+ "[amount] varchar(255),"
					+ "[flow] varchar(255),"
					+ "[fileId] varchar(255)"
					+ ");");
		// action_v2 holds an autoincrement id plus key, time and info columns named like the
		// fields of UserActionBeanV2.
		db.execSQL("CREATE TABLE [action_v2] (" 
				+ "[id] integer primary key autoincrement,"
				+ "[action_key] varchar(255),"
				+ "[action_time] varchar(255),"
				+ "[action_info] varchar(255)"
				+ ");");
		Logger.d("UserActionDBHelper","create database ecloud_user_action.db");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists [action];");
		db.execSQL("drop table if exists [action_v2];");
		onCreate(db);
	}
}
