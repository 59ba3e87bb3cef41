/*
 * Opens a per-account SQLite database that stores rotation and orientation for each photo file id.
 * onUpgrade drops the table and recreates it empty.
 */
package com.cn21.ecloud.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.tv.cache.AppPreferences;

public class PhotoFileDbHelper extends SQLiteOpenHelper {
	
	public PhotoFileDbHelper(Context context) {
		this(context, AppPreferences.getLastLoginName(context)+"_photo_file.db", null, 2);
	}
	
	/**
	 * This constructor is private, so callers can only use the one-argument form with its fixed
	 * name and version 2.
	 */
	private PhotoFileDbHelper(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * file_id is the key with ON CONFLICT REPLACE, so saving the same file again overwrites its
	 * earlier rotation and orientation.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// create tables
		db.execSQL("CREATE TABLE [photo_file] ("
					+ "[file_id] INT64 NOT NULL PRIMARY KEY ON CONFLICT REPLACE"
					+ ",[rotation] INT"
					+ ",[orientation] INT "
					+ ")");
		Logger.d("PhotoFileDBHelper","create database  _file_catalog.db");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists [photo_file];");
		onCreate(db);
		Logger.d("PhotoFileDBHelper","onUpgrade() database _photo_file.db");
	}
}
