/*
 * Opens a per-account SQLite cache of folders and files, naming the database after the last
 * logged-in account so that each account gets its own file. onCreate builds the folder, file and
 * filelisthistory tables and then seeds the fixed folder rows. onUpgrade discards all three tables
 * and reruns onCreate, so a version change loses the cached content.
 */
package com.cn21.ecloud.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.common.log.Logger;
import com.cn21.ecloud.tv.cache.AppPreferences;

public class CatalogDbHelper extends SQLiteOpenHelper {
	
	public CatalogDbHelper(Context context, String name,
			CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	public CatalogDbHelper(Context context) {
		// Version 1; raising it makes SQLiteOpenHelper call onUpgrade on existing databases.
		this(context, AppPreferences.getLastLoginName(context)+"_catalog_cache.db", null, 1);
	}

	/**
	 * Runs only when the database does not exist yet. The folder and file tables use ON CONFLICT
	 * REPLACE on _id, so inserting an existing id overwrites that row rather than failing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// create tables
		db.execSQL("CREATE TABLE [folder] (" +
					"[_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE," +
					"[group_space_id]INT64" +
					",[user_id] VARCHAR(255), " +
					"[parent_id] INTEGER NOT NULL," +
					"[file_count] INTEGER," +
					"[name] varchar(255) NOT NULL," +
					"[rev] varchar(255)," +
					"[icon_small] varchar(500)," +
					"[icon_medium] varchar(500)," +
					"[icon_large] varchar(500)," +
					"[icon_xlarge] varchar(500)" +
					",[path] varchar(255)," +
					"[create_date] datetime NOT NULL," +
					"[last_refresh_time] datetime DEFAULT (datetime())," +//最后刷新时间
					"[star_label] INTEGER," +//是否是收藏文件夹
					"[show_order] INTEGER," +
					"[last_operation_time] datetime" +
					");");
		
		// File rows point at their folder through folder_id; name and create_date are NOT NULL, so
		// every insert must supply them.
		db.execSQL("CREATE TABLE [file] ("
					+ "[_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE"
					+ ",[user_id] VARCHAR(255), "
					+ "[folder_id] INTEGER NOT NULL,"//文件所属的文件夹
					+"[name] varchar(255) NOT NULL,"
					+"[size] INT64"
					+",[create_date] datetime NOT NULL"
					+",[last_operation_time] datetime"
					+",[media_type] INTEGER"
					+",[star_label] INTEGER"
					+",[show_order] INTEGER"
					+",[icon_small] varchar(500)"
					+",[icon_medium] varchar(500)"
					+",[icon_large] varchar(500)"
					+",[icon_xlarge] varchar(500)"
					+",[path] varchar(255)"
					+",[md5] varchar(255)"
					+",[rev] varchar(255)"
					+",[media_attr] TEXT"
					+ ");");
		
		// History rows get an autoincrement id, and both timestamps default to the insert time
		// through datetime().
		db.execSQL("CREATE TABLE [filelisthistory] ("
					+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "[folder_id] INT64,"
					+ "[group_space_id] INT64,"
					+ "[last_operation_time] datetime DEFAULT (datetime()),"
					+ "[last_refresh_time] datetime DEFAULT (datetime()),"
					+ "[rev] varchar(50));");
		insertDefaultFolders(db);
		Logger.d("CatalogDBHelper","create database ecloud_file_catalog.db");
	}
	
	/**
	 * Inserts a root folder -134 whose parent is itself, plus folders -10 and -11 as its children.
	 * Each row gets a fixed create date to satisfy the NOT NULL column.
	 */
	private void insertDefaultFolders(SQLiteDatabase db) {	
		db.execSQL("insert into folder(_id,parent_id,name,create_date) "
				+ "values(-134,-134,'root','1900-12-12 00:00:00')");
		db.execSQL("insert into folder(_id,parent_id,name,create_date) "
				+ "values(-10,-134,'我的私密文件夹','1900-12-12 00:00:00')");
		db.execSQL("insert into folder(_id,parent_id,name,create_date) "
				+ "values(-11,-134,'我的一般文件夹','1900-12-12 00:00:00')");
		Logger.d("CatalogDBHelper","init database ecloud_file_catalog.db");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping first is required because onCreate uses a plain CREATE TABLE, which fails on an
		// existing table.
		db.execSQL("drop table if exists [folder];");
		db.execSQL("drop table if exists [file];");
		db.execSQL("drop table if exists [filelisthistory];");
		onCreate(db);
		Logger.d("CatalogDBHelper","onUpgrade() database ecloud_file_catalog.db");
	}
}
