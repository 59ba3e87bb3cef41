/*
 * Keeps per-folder listing state (revision, group space id, last operation time and last refresh
 * time) in the "filelisthistory" table, with rows matched by folder_id. Each data method opens the
 * database through the helper, runs one insert, update or query, and closes the database in a
 * finally block, so no connection is held between calls. Exceptions are caught and printed:
 * boolean methods then return false, and the query returns null.
 */
package com.cn21.ecloud.db.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.db.CatalogDBHelper;
import com.cn21.ecloud.db.dao.FileListHistoryDao;

public class FileListHistoryDaoImpl implements FileListHistoryDao{

	/**
	 * Created once per DAO instance; each call reopens the database through it.
	 */
	private CatalogDBHelper dbHelper;
	
	public FileListHistoryDaoImpl(Context context){
		dbHelper = new CatalogDBHelper(context);
	}
	
	/**
	 * Inserts one row with all five fields. The result is true whenever no exception was raised,
	 * because the row id that insert returns (-1 on failure) is not checked.
	 */
	@Override
	public boolean add(FileListHistory fileListHistory) {
		boolean isSuccessed = false;
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			//封装要插入的数据
			ContentValues contentValues = new ContentValues();
			// Nothing here checks whether a row for this folder already exists, so duplicates
			// depend on the table schema.
			contentValues.put("folder_id", fileListHistory.folderId);
			contentValues.put("group_space_id", fileListHistory.groupSpaceId);
			contentValues.put("rev", fileListHistory.rev);
			contentValues.put("last_operation_time", fileListHistory.lastOpTime);
			contentValues.put("last_refresh_time", fileListHistory.lastRefreshTime);
			//插入
			db.insert("filelisthistory", null, contentValues);
			isSuccessed = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
		}
		return isSuccessed;
	}

	/**
	 * Rewrites the row or rows whose folder_id matches. group_space_id is always written, and a
	 * null rev or time leaves the stored value as it was.
	 */
	@Override
	public boolean update(FileListHistory fileListHistory) {
		boolean isSuccessed = false;
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			//需要更新的数据
			ContentValues contentValues = new ContentValues();
			contentValues.put("group_space_id", fileListHistory.groupSpaceId);
			//以下字段仅在非空时更新
			if (fileListHistory.rev != null) {
				contentValues.put("rev", fileListHistory.rev);
			}
			if (fileListHistory.lastOpTime != null) {
				contentValues.put("last_operation_time", fileListHistory.lastOpTime);
			}
			if (fileListHistory.lastRefreshTime != null) {
				contentValues.put("last_refresh_time", fileListHistory.lastRefreshTime);
			}
			//更新
			db.update("filelisthistory", contentValues, "folder_id=?", new String[]{String.valueOf(fileListHistory.folderId)});
			// Set even when no row matched, because the affected-row count is not read. An update
			// for an unknown folder returns true but stores nothing.
			isSuccessed = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
		}
		return isSuccessed;
	}

	/**
	 * Returns the first row for the folder, or null when no row matches or the query throws.
	 */
	@Override
	public FileListHistory queryByFolderId(long folderId) {
		FileListHistory fileListHistory = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			db = dbHelper.getWritableDatabase();
			// get data
			cursor = db.query("filelisthistory", null, "folder_id=?", new String[]{folderId+""}, null, null, null);
			// On a fresh cursor this moves to the first row; on an empty result it returns false,
			// so null is returned.
			if(cursor.moveToNext()){
				fileListHistory = new FileListHistory();
				//进行封装
				fileListHistory.id = cursor.getInt(cursor.getColumnIndex("_id"));
				fileListHistory.folderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
				fileListHistory.groupSpaceId = cursor.getLong(cursor.getColumnIndex("group_space_id"));
				fileListHistory.rev = cursor.getString(cursor.getColumnIndex("rev"));
				fileListHistory.lastOpTime = cursor.getString(cursor.getColumnIndex("last_operation_time"));
				fileListHistory.lastRefreshTime = cursor.getString(cursor.getColumnIndex("last_refresh_time"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// The cursor is closed before the database it reads from.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return fileListHistory;
	}

	/**
	 * Unlike update, this writes rev even when it is null, so it can clear the stored value.
	 */
	@Override
	public boolean updateRev(long folderId, String rev) {
		boolean isSuccessed = false;
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			//需要更新的数据
			ContentValues contentValues = new ContentValues();
			contentValues.put("rev", rev);
			//更新
			db.update("filelisthistory", contentValues, "folder_id = ?", new String[]{String.valueOf(folderId)});
			isSuccessed = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
		}
		return isSuccessed;
	}

	/**
	 * Follows the same pattern as updateRev for last_refresh_time, including writing a null value.
	 */
	@Override
	public boolean updateLastRefreshTime(long folderId, String lastRefreshTime) {
		boolean isSuccessed = false;
		SQLiteDatabase db = null;
		try{
			db = dbHelper.getWritableDatabase();
			//需要更新的数据
			ContentValues contentValues = new ContentValues();
			contentValues.put("last_refresh_time", lastRefreshTime);
			//更新
			db.update("filelisthistory", contentValues, "folder_id = ?", new String[]{String.valueOf(folderId)});
			isSuccessed = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
		}
		return isSuccessed;
	}

}
