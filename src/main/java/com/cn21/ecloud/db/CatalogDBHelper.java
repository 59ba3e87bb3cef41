/*
 * Manages a per-user SQLite cache of the cloud file catalog in the folder, file and
 * filelisthistory tables. The database name starts with the last login name, so each user gets a
 * separate file. onCreate builds the three tables and seeds a root folder with two child folders.
 * onUpgrade drops all three tables and calls onCreate, so any version change discards the cached
 * rows instead of migrating them.
 */
package com.cn21.ecloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cn21.android.util.DLog;
import com.cn21.ecloud.tv.utils.SharePreferencesUtils;

/**
 *	目录缓存数据库
 */
public class CatalogDBHelper extends SQLiteOpenHelper {
    private final static String TAG = "CatalogDBHelper";
    public static final String DATABASE_NAME = "_catalog_cache.db";
    /**
     * Raising this makes Android call onUpgrade on the next open, which wipes the cache.
     */
    public static final int DATABASE_VERSION = 1;
    
    private static final String DELETE_TABLE_FOLDER = "drop table if exists [folder];";
    private static final String DELETE_TABLE_FILE = "drop table if exists [file];";
    private static final String DELETE_TABLE_FILELIST = "drop table if exists [filelisthistory];";
    
    //建表
    private static final String CREATE_TABLE_FOLDER = "CREATE TABLE [folder] ("
    		+"[_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE,"
    		//团队空间ID
    		+"[group_space_id]INT64,"
    		+"[user_id] VARCHAR(255), "
    		+"[parent_id] INTEGER NOT NULL,"
    		//文件夹里的文件数
    		+"[file_count] INTEGER,"
    		+"[name] varchar(255) NOT NULL,"
    		+"[rev] varchar(255),"
    		+"[icon_small] varchar(500),"
    		+"[icon_medium] varchar(500),"
    		+"[icon_large] varchar(500),"
    		+"[icon_xlarge] varchar(500),"
    		+"[path] varchar(255),"
    		+"[create_date] datetime NOT NULL,"
    		+"[last_refresh_time] datetime DEFAULT (datetime()),"
    		+"[star_label] INTEGER,"
    		+"[show_order] INTEGER,"
    		//目录操作时间（创建文件夹，上传文件...）
    		+"[last_operation_time] datetime);";
    
    
    /**
     * As in folder, _id is a NOT NULL primary key with ON CONFLICT REPLACE, so inserting an
     * existing id replaces the old row instead of failing. folder_id, name and create_date must be
     * given on insert.
     */
    private static final String CREATE_TABLE_FILE = "CREATE TABLE [file] ("
    		+"[_id] INTEGER NOT NULL PRIMARY KEY ON CONFLICT REPLACE,"
    		+"[user_id] VARCHAR(255), "
    		+"[folder_id] INTEGER NOT NULL,"
    		+"[name] varchar(255) NOT NULL,"
    		+"[size] INT64,"
    		+"[create_date] datetime NOT NULL,"
    		//文件最后更新时间（即上传到此文件夹的时间、更新文件的时间）
    		+"[last_operation_time] datetime,"
    		+"[media_type] INTEGER,"
    		+"[star_label] INTEGER,"
    		+"[show_order] INTEGER,"
    		+"[icon_small] varchar(500),"
    		+"[icon_medium] varchar(500),"
    		+"[icon_large] varchar(500),"
    		+"[icon_xlarge] varchar(500),"
    		+"[path] varchar(255),"
    		+"[md5] varchar(255),"
    		+"[rev] varchar(255),"
    		//视频专属
    		+"[media_attr] TEXT);";
   
    /**
     * Unlike the other tables, _id here is assigned by AUTOINCREMENT, and both time columns
     * default to the current datetime.
     */
    private static final String CREATE_TABLE_FILELIST_HISTORY = "CREATE TABLE [filelisthistory] ("
    		+"[_id] INTEGER PRIMARY KEY AUTOINCREMENT,"
    		+"[folder_id] INT64,"
    		+"[group_space_id] INT64,"
    		+"[last_operation_time] datetime DEFAULT (datetime()),"
    		+"[last_refresh_time] datetime DEFAULT (datetime()),"
    		+"[rev] varchar(50)"
    		+");";
    
    public CatalogDBHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    
    /**
     * For example, a last login name of user1 opens user1_catalog_cache.db at version 1.
     */
    public CatalogDBHelper(Context context) {
    	//以用户名分库
        this(context, SharePreferencesUtils.getLastLoginName(context) + DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    	db.execSQL(CREATE_TABLE_FOLDER);
    	db.execSQL(CREATE_TABLE_FILE);
    	// The tables are created before initData, because its inserts need the folder table.
    	db.execSQL(CREATE_TABLE_FILELIST_HISTORY);
    	
    	initData(db);
    	
    	DLog.d(TAG, "create database ecloud_file_catalog.db");
    }
    
    /**
     *	初始加根目录及两个默认文件夹
     */
    private void initData(SQLiteDatabase db){
    	// The seed rows supply only the NOT NULL columns, so last_refresh_time takes its
    	// datetime() default. The root uses -134 as both _id and parent_id, and the rows at -10
    	// and -11 have -134 as their parent_id.
    	String sqlInsertFolder = "insert into folder(_id,parent_id,name,create_date) values(-134,-134,'root','1900-12-12 00:00:00')"; 
    	db.execSQL(sqlInsertFolder);
    	
    	 sqlInsertFolder = "insert into folder(_id,parent_id,name,create_date) values(-10,-134,'我的私密文件夹','1900-12-12 00:00:00')"; 
        	db.execSQL(sqlInsertFolder);
        	
    	 sqlInsertFolder = "insert into folder(_id,parent_id,name,create_date) values(-11,-134,'我的一般文件夹','1900-12-12 00:00:00')"; 
    	db.execSQL(sqlInsertFolder);
    	
    	DLog.d(TAG, "init database ecloud_file_catalog.db");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// "if exists" lets each drop succeed even when its table is absent.
    	db.execSQL(DELETE_TABLE_FOLDER);
    	db.execSQL(DELETE_TABLE_FILE);
    	db.execSQL(DELETE_TABLE_FILELIST);
    	
        onCreate(db);
        
        DLog.d(TAG, "onUpgrade() database ecloud_file_catalog.db");
    }

}
