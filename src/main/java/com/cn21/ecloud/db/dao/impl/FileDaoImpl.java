/*
 * Stores cached File records in the "file" table through a CatalogDBHelper that each instance
 * creates for itself. Every method opens the writable database, runs one insert, update, delete or
 * query, and closes the cursor and database in its finally block, so no connection outlives a
 * call. Writes copy File fields to columns one by one, and the media attribute list is kept as a
 * JSON string. The three read methods rebuild File objects from the same columns and parse that
 * JSON back. Exceptions are printed and become false, null, or the rows read so far.
 */
package com.cn21.ecloud.db.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.android.util.DLog;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.db.CatalogDBHelper;
import com.cn21.ecloud.db.dao.FileDao;
import com.cn21.ecloud.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FileDaoImpl implements FileDao{
	
	//数据库
	private CatalogDBHelper dbHelper;
	
	/**
	 * Each instance builds its own helper from the given context, and every method below gets its
	 * database through it.
	 */
	public FileDaoImpl(Context context){
		
		this.dbHelper = new CatalogDBHelper(context);
	}

	/**
	 * Inserts one row with the caller's _id, so ids come from the File rather than from SQLite.
	 * show_order is not written here; only updateShowOrder sets it. The row id that insert returns
	 * is not read, so true means only that no exception was thrown.
	 */
	@Override
	public boolean add(File file) {
		
		SQLiteDatabase sqLiteDatabase = null;
		
		boolean isSuccessed = false;
		
		try{
			
			sqLiteDatabase = dbHelper.getWritableDatabase();
			
			ContentValues contentValues = new ContentValues();
			contentValues.put("_id", file._id);
			contentValues.put("user_id", file._user_id);
			contentValues.put("folder_id", file._folder_id);
			contentValues.put("name", file._name);
			contentValues.put("size", file._size);
			contentValues.put("icon_small", file._smallUrl);
			contentValues.put("icon_medium", file._mediumUrl);
			contentValues.put("icon_large", file._largeUrl);
			contentValues.put("icon_xlarge", file.sixHundredMax);
			contentValues.put("path", file.path);
			contentValues.put("md5", file._md5);
			contentValues.put("media_type", file._type);
			contentValues.put("rev", file._rev);
			contentValues.put("create_date", file._createDate);
			contentValues.put("last_operation_time", file._lastOpTime);
			// The media attribute list is stored as a JSON string, and the query methods parse it
			// back with a TypeToken for List<File.MediaAttr>.
			String checkSum = JsonUtils.toJson(file._mediaAttr);
			contentValues.put("media_attr", checkSum);
			sqLiteDatabase.insert("file", null, contentValues);
			isSuccessed = true;
		}catch (Exception e) {
			
			e.printStackTrace();
			
		}finally{
			
			// This runs on success and on failure alike; the null check covers the case where
			// getWritableDatabase itself threw and the variable is still null.
			if(sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		
		return isSuccessed;
	}

	/**
	 * Removes the row whose _id equals id. The count of deleted rows is not read, so an id with no
	 * row still returns true.
	 */
	@Override
	public boolean delete(long id) {
		
		SQLiteDatabase sqLiteDatabase = null;
		
		boolean isSuccessed = false;
		
		try{
			
			sqLiteDatabase = dbHelper.getWritableDatabase();
			
			// The id is bound as a string argument rather than concatenated into the where clause.
			sqLiteDatabase.delete("file", "_id = ? ", new String[]{id+""});
			isSuccessed = true;
		}catch (Exception e) {
			
			e.printStackTrace();
			
		}finally{
			
			if(sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		
		return isSuccessed;
	}

	/**
	 * Overwrites every mapped column of the row matching newFile._id, including _id itself with
	 * the same value. show_order keeps its stored value. An id with no stored row changes nothing
	 * and still returns true; no row is created.
	 */
	@Override
	public boolean update(File newFile) {
		SQLiteDatabase sqLiteDatabase = null;
		boolean isSuccessed = false;
		try {
			sqLiteDatabase = dbHelper.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put("_id", newFile._id);
			contentValues.put("user_id", newFile._user_id);
			contentValues.put("folder_id", newFile._folder_id);
			contentValues.put("name", newFile._name);
			contentValues.put("size", newFile._size);
			contentValues.put("icon_small", newFile._smallUrl);
			contentValues.put("icon_medium", newFile._mediumUrl);
			contentValues.put("icon_large", newFile._largeUrl);
			contentValues.put("icon_xlarge", newFile.sixHundredMax);
			contentValues.put("path", newFile.path);
			contentValues.put("md5", newFile._md5);
			contentValues.put("media_type", newFile._type);
			contentValues.put("rev", newFile._rev);
			contentValues.put("create_date", newFile._createDate);
			contentValues.put("last_operation_time", newFile._lastOpTime);
			String checkSum = JsonUtils.toJson(newFile._mediaAttr);
			contentValues.put("media_attr", checkSum);
			sqLiteDatabase.update("file", contentValues, " "
					+ "_id" + "=?",
					new String[] { String.valueOf(newFile._id) });
			isSuccessed = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		return isSuccessed;
	}
	/**
	 * Applies only the columns present in cv to the row with fileId, so cv's keys must be column
	 * names of the "file" table. For example, a cv holding only name changes that one column. The
	 * result means the same as in update.
	 */
	@Override
	public boolean updateFileByValues(long fileId, ContentValues cv) {
		SQLiteDatabase sqLiteDatabase = null;
		boolean isSuccessed = false;
		try {
			sqLiteDatabase = dbHelper.getWritableDatabase();
			
			sqLiteDatabase.update("file", cv, " "
					+ "_id" + "=?",
					new String[] { String.valueOf(fileId) });
			isSuccessed = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		return isSuccessed;
	}

	/**
	 * Returns the files of one folder sorted by show_order ascending, the value that
	 * updateShowOrder writes. An unknown folder id gives an empty list. If parsing throws partway
	 * through, the list already holds the earlier rows and is returned as is.
	 */
	@Override
	public List<File> queryByFolderId(long folderId) {
		
		SQLiteDatabase sqLiteDatabase = null;
		
		Cursor cursor = null;
		
		List<File> list = new ArrayList<File>();
		try{
			
			// Reads also open the writable database, which is closed in finally together with the
			// cursor.
			sqLiteDatabase = dbHelper.getWritableDatabase();
			
			cursor = sqLiteDatabase.query("file", null, "folder_id"+"=?",
					new String[] { folderId+"" }, null, null, "show_order"+" asc");
			// Only the cursor loop is timed, not the query call, and the elapsed milliseconds go
			// to the debug log below.
			long beforeExecTime = System.currentTimeMillis();
			while(cursor.moveToNext()){
				
				File file = new File();
				file._id = cursor.getLong(cursor.getColumnIndex("_id"));
				file._user_id = cursor.getString(cursor.getColumnIndex("user_id"));
				file._folder_id = cursor.getLong(cursor.getColumnIndex("folder_id"));
				file._name = cursor.getString(cursor.getColumnIndex("name"));
				file._size = cursor.getLong(cursor.getColumnIndex("size"));
				file._smallUrl = cursor.getString(cursor.getColumnIndex("icon_small"));
				file._mediumUrl = cursor.getString(cursor.getColumnIndex("icon_medium"));
				file._largeUrl = cursor.getString(cursor.getColumnIndex("icon_large"));
				file.sixHundredMax = cursor.getString(cursor.getColumnIndex("icon_xlarge"));
				file.path = cursor.getString(cursor.getColumnIndex("path"));
				file._type = cursor.getInt(cursor.getColumnIndex("media_type"));
				file._createDate = cursor.getString(cursor.getColumnIndex("create_date"));
				file._lastOpTime = cursor.getString(cursor.getColumnIndex("last_operation_time"));
				file._md5 = cursor.getString(cursor.getColumnIndex("md5"));
				file._rev = cursor.getString(cursor.getColumnIndex("rev"));
				
				List<File.MediaAttr> mediaAttrList = new ArrayList<File.MediaAttr>();
				String mediaAttrJson = cursor.getString(cursor.getColumnIndex("media_attr"));
				// The JSON text written by add or update is parsed back into a list of
				// File.MediaAttr for this file.
				mediaAttrList = JsonUtils.jsonFrom(mediaAttrJson, new TypeToken<List<File.MediaAttr>>() {});
				file._mediaAttr = (ArrayList)mediaAttrList;
				list.add(file);
			}
			long afterExecTime = System.currentTimeMillis();
			long spendTime = (afterExecTime - beforeExecTime);
			DLog.d("LOAD DATA", "--------parse file info into list--------spend "+spendTime+"ms");
		}catch (Exception e) {
			
			e.printStackTrace();
			
		}finally{
			
			// The cursor is closed before the database it was read from.
			if(cursor != null)
				cursor.close();
			
			if(sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		
		return list;
		
	
	}

	/**
	 * Reads at most one row, because the loop breaks after the first match. Returns null when no
	 * row has that id or when anything throws.
	 */
	@Override
	public File queryById(long id) {
		
		SQLiteDatabase sqLiteDatabase = null;
		
		Cursor cursor = null;
		
		File file = null;
		
		try{
			
			sqLiteDatabase = dbHelper.getWritableDatabase();
			
			cursor = sqLiteDatabase.query("file", null, "_id"+"=?",
					new String[] { id+"" }, null, null, null);
			while(cursor.moveToNext()){
				
				file = new File();
				file._id = cursor.getLong(cursor.getColumnIndex("_id"));
				file._user_id = cursor.getString(cursor.getColumnIndex("user_id"));
				file._folder_id = cursor.getLong(cursor.getColumnIndex("folder_id"));
				file._name = cursor.getString(cursor.getColumnIndex("name"));
				file._size = cursor.getLong(cursor.getColumnIndex("size"));
				file._smallUrl = cursor.getString(cursor.getColumnIndex("icon_small"));
				file._mediumUrl = cursor.getString(cursor.getColumnIndex("icon_medium"));
				file._largeUrl = cursor.getString(cursor.getColumnIndex("icon_large"));
				file.sixHundredMax = cursor.getString(cursor.getColumnIndex("icon_xlarge"));
				file.path = cursor.getString(cursor.getColumnIndex("path"));
				file._type = cursor.getInt(cursor.getColumnIndex("media_type"));
				file._createDate = cursor.getString(cursor.getColumnIndex("create_date"));
				file._lastOpTime = cursor.getString(cursor.getColumnIndex("last_operation_time"));
				file._md5 = cursor.getString(cursor.getColumnIndex("md5"));
				file._rev = cursor.getString(cursor.getColumnIndex("rev"));
				
				List<File.MediaAttr> mediaAttrList = new ArrayList<File.MediaAttr>();
				String mediaAttrJson = cursor.getString(cursor.getColumnIndex("media_attr"));
				mediaAttrList = JsonUtils.jsonFrom(mediaAttrJson, new TypeToken<List<File.MediaAttr>>() {});
				file._mediaAttr = (ArrayList)mediaAttrList;
				
				break;
			}
			
			
			
		}catch (Exception e) {
			
			e.printStackTrace();
			
		}finally{
			
			if(cursor != null)
				cursor.close();
			
			if(sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		
		return file;
	}

	/**
	 * Changes only folder_id, so show_order and every other column keep their values. Returns true
	 * even if fileId matches no row.
	 */
	@Override
	public boolean move(long fileId, long newFolderId) {
		
		SQLiteDatabase sqLiteDatabase = null;
		
		boolean isSuccessed = false;
		
		try{
			
			sqLiteDatabase = dbHelper.getWritableDatabase();
			
			ContentValues contentValues = new ContentValues();
			contentValues.put("folder_id", newFolderId);
			sqLiteDatabase.update("file", contentValues, "_id"+" = ?",
					new String[]{fileId+""});
			isSuccessed = true;
		}catch (Exception e) {
			
			e.printStackTrace();
			
		}finally{
			
			if(sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		
		return isSuccessed;
	}

	/**
	 * Filters on both folder_id and media_type. Unlike queryByFolderId, there is no ORDER BY, so
	 * the rows come back in whatever order SQLite returns them. Both numbers are bound as strings;
	 * for example, folder 5 and type 1 become {"5", "1"}.
	 */
	@Override
	public List<File> queryByMediaType(long folderId, int mediaType) {
		
		SQLiteDatabase sqLiteDatabase = null;
		
		Cursor cursor = null;
		
		List<File> list = new ArrayList<File>();
		try{
			
			sqLiteDatabase = dbHelper.getWritableDatabase();
			
			cursor = sqLiteDatabase.query("file", null, "folder_id"+"=? and "+"media_type"+"=?",
					new String[] { folderId+"",mediaType+"" }, null, null, null);
			long beforeExecTime = System.currentTimeMillis();
			while(cursor.moveToNext()){
				
				File file = new File();
				file._id = cursor.getLong(cursor.getColumnIndex("_id"));
				file._user_id = cursor.getString(cursor.getColumnIndex("user_id"));
				file._folder_id = cursor.getLong(cursor.getColumnIndex("folder_id"));
				file._name = cursor.getString(cursor.getColumnIndex("name"));
				file._size = cursor.getLong(cursor.getColumnIndex("size"));
				file._smallUrl = cursor.getString(cursor.getColumnIndex("icon_small"));
				file._mediumUrl = cursor.getString(cursor.getColumnIndex("icon_medium"));
				file._largeUrl = cursor.getString(cursor.getColumnIndex("icon_large"));
				file.sixHundredMax = cursor.getString(cursor.getColumnIndex("icon_xlarge"));
				file.path = cursor.getString(cursor.getColumnIndex("path"));
				file._type = cursor.getInt(cursor.getColumnIndex("media_type"));
				file._createDate = cursor.getString(cursor.getColumnIndex("create_date"));
				file._lastOpTime = cursor.getString(cursor.getColumnIndex("last_operation_time"));
				file._md5 = cursor.getString(cursor.getColumnIndex("md5"));
				file._rev = cursor.getString(cursor.getColumnIndex("rev"));
				
				List<File.MediaAttr> mediaAttrList = new ArrayList<File.MediaAttr>();
				String mediaAttrJson = cursor.getString(cursor.getColumnIndex("media_attr"));
				mediaAttrList = JsonUtils.jsonFrom(mediaAttrJson, new TypeToken<List<File.MediaAttr>>() {});
				file._mediaAttr = (ArrayList)mediaAttrList;
				list.add(file);
			}
			long afterExecTime = System.currentTimeMillis();
			long spendTime = (afterExecTime - beforeExecTime);
			DLog.d("LOAD DATA", "--------parse file info into list--------spend "+spendTime+"ms");
		}catch (Exception e) {
			
			e.printStackTrace();
			
		}finally{
			
			if(cursor != null)
				cursor.close();
			
			if(sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		
		return list;
	}

	/**
	 * Sets the show_order column that queryByFolderId sorts on. For example, giving three files
	 * the orders 0, 1 and 2 makes them list in that order. Returns true even if fileId matches no
	 * row.
	 */
	@Override
	public boolean updateShowOrder(long fileId, int order) {
		SQLiteDatabase sqLiteDatabase = null;
		
		boolean isSuccessed = false;
		
		try{
			
			sqLiteDatabase = dbHelper.getWritableDatabase();
			
			ContentValues contentValues = new ContentValues();
			contentValues.put("show_order", order);
			sqLiteDatabase.update("file", contentValues, "_id"+" = ?",
					new String[]{fileId+""});
			isSuccessed = true;
		}catch (Exception e) {
			
			e.printStackTrace();
			
		}finally{
			
			if(sqLiteDatabase != null)
				sqLiteDatabase.close();
		}
		
		return isSuccessed;
	}
	
	

}
