/*
 * Opens a per-account SQLite database of video play records, named after the last login name read
 * through the application object rather than the passed context. It has a single table, which
 * onUpgrade drops and recreates.
 */
package com.cn21.ecloud.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.tv.cache.AppPreferences;

public class LastVideoPlayRecordDbHelper extends SQLiteOpenHelper {
	public LastVideoPlayRecordDbHelper(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public LastVideoPlayRecordDbHelper(Context context) {
		// Version 2: a database stored at version 1 goes through onUpgrade and loses its records.
		this(context, AppPreferences.getLastLoginName(ApplicationEx.app)+"_last_video_play_record.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The separate autoincrement id leaves _id non-unique, so several rows may share one file
		// _id. IF NOT EXISTS lets onCreate run again without error on an existing table.
		db.execSQL("CREATE TABLE IF NOT EXISTS [ecloud_key_file] (" +
					"[id] integer primary key autoincrement," +
					"[_id] INTEGER NOT NULL," +
					"[folder_id] INTEGER NOT NULL," +//文件所属的文件夹
					"[name] varchar(255) NOT NULL," +
					"[size] INT64" +
					",[create_date] datetime NOT NULL" +
					",[last_operation_time] datetime" +
					",[media_type] INTEGER" +
					",[icon_xlarge] varchar(500)" +
					",[md5] varchar(255)" +
					",[play_end] INTEGER" +
					",[family_id_key] INT64" +
					",[ecloud_id_key] varchar(255)" +
					")");
		
		Logger.d("LastVideoPlayRecordDBHelper","create database _last_video_play_record.db");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists [ecloud_key_file];");
		onCreate(db);
	}
}
