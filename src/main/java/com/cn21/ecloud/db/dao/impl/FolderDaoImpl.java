/*
 * Keeps a local SQLite copy of the cloud catalog through CatalogDBHelper, turning Folder and File
 * beans into rows of the "folder" and "file" tables and back again. Each public method opens its
 * own writable database and closes it in a finally block, so no connection is shared between
 * calls. Errors are printed and come back as false, null or an empty list, never as a thrown
 * exception. Children point to their parent through parent_id for folders and folder_id for files,
 * and deletion follows that link down recursively. Display order and refresh time sit in
 * show_order and last_refresh_time, which only their own setters write.
 */
package com.cn21.ecloud.db.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.db.CatalogDBHelper;
import com.cn21.ecloud.db.dao.FolderDao;
import com.cn21.ecloud.utils.JsonUtils;
import com.cn21.ecloud.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FolderDaoImpl implements FolderDao{
	
	/**
	 * Made once per DAO; every method asks it for a writable database, reads included.
	 */
	private CatalogDBHelper dbHelper;

	
	public FolderDaoImpl(Context context){
		this.dbHelper = new CatalogDBHelper(context);
	}

	@Override
	public boolean add(Folder folder) {
		SQLiteDatabase database = null;
		boolean isSuccessed = false;
		try {
			database = dbHelper.getWritableDatabase();
			// SQLiteDatabase.insert returns -1 on a constraint failure rather than throwing, so
			// true here means no exception was raised, not that a row was surely added.
			execAddFolder(folder, database);
			isSuccessed = true;
		}catch(Exception e){
			e.printStackTrace();;
		}finally{
			if(database != null){
				database.close();
			}
		}
		return isSuccessed;
	}
	
	@Override
	public boolean add(long folderId, FileList fileList) {
		// A null listing is rejected before any database is opened.
		if(fileList == null)
			return false;
		SQLiteDatabase database = null;
		boolean isSuccessed = false;
		try{
			database = dbHelper.getWritableDatabase();
			// Every child of the listing is written in one transaction, so an exception partway
			// through leaves none of them stored.
			database.beginTransaction();
			if(fileList._folderList != null && fileList._folderList.size() > 0){
				for(Folder folder : fileList._folderList){
					// This overwrites the caller's bean, so each entry is filed under folderId
					// whatever parent the parsed listing gave it.
					folder._parentId = folderId;
					execAddFolder(folder, database);
				}
			}
			if(fileList._fileList != null && fileList._fileList.size() > 0){
				for(File file: fileList._fileList){
					file._folder_id = folderId;
					execAddFile(file, database);
				}
			}
			database.setTransactionSuccessful();
			isSuccessed = true;
		}catch(Exception e){
			e.printStackTrace();;
		}finally{
			if(database != null){
				// endTransaction commits only if setTransactionSuccessful was reached, and
				// otherwise rolls back; it must run before close.
				database.endTransaction();
				database.close();
			}
		}
		return isSuccessed;
	}

	/**
	 * Turns one File into a "file" row in the caller's open database, with no transaction of its
	 * own. The media attributes are stored as JSON text.
	 */
	private void execAddFile(File file, SQLiteDatabase database) {
		ContentValues values = new ContentValues();
		values.put("_id", file._id);
		values.put("user_id", file._user_id);
		values.put("folder_id", file._folder_id);
		values.put("name", file._name);
		values.put("size", file._size);
		values.put("icon_small", file._smallUrl);
		values.put("icon_medium", file._mediumUrl);
		values.put("icon_large", file._largeUrl);
		values.put("icon_xlarge", file.sixHundredMax);
		values.put("path", file.path);
		values.put("md5", file._md5);
		values.put("media_type", file._type);
		values.put("rev", file._rev);
		values.put("create_date", file._createDate);
		values.put("last_operation_time", file._lastOpTime);
		values.put("media_attr", JsonUtils.toJson(file._mediaAttr));
		database.insert("file", null, values);
	}
	
	/**
	 * Writes neither show_order nor last_refresh_time, so a new row takes the table's defaults for
	 * both.
	 */
	private void execAddFolder(Folder folder, SQLiteDatabase database){
		ContentValues values = new ContentValues();
		values.put("_id", folder._id);
		values.put("user_id", folder._user_id);
		values.put("group_space_id", folder._groupSpaceId);
		values.put("parent_id", folder._parentId);
		values.put("name", folder._name);
		values.put("file_count", folder._fileCount);
		values.put("rev", folder._rev);
		values.put("icon_small", folder._smallUrl);
		values.put("icon_medium", folder._mediumUrl);
		values.put("icon_large", folder._largeUrl);
		values.put("icon_xlarge", folder.xlargeUrl);
		values.put("create_date", folder._createDate);
		values.put("path", folder._path);
		values.put("last_operation_time", folder._lastOpTime);
		
		database.insert("folder",
				null, values);
	}
	
	@Override
	public boolean delete(long id) {
		SQLiteDatabase database = null;
		boolean isSuccessed = false;
		try{
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			// The folder's own row goes first, then execDelete clears its contents; deleteChild
			// runs only the second step and keeps the folder itself.
			database.delete("folder",
					"_id = ? ", new String[]{id + ""});
			execDelete(database, id);
			database.setTransactionSuccessful();
			isSuccessed = true;
		}catch(Exception e){
			e.printStackTrace();;
		}finally{
			if(database != null){
				database.endTransaction();
				database.close();
			}
		}
		return isSuccessed;
	}

	@Override
	public boolean deleteChild(long id) {
		SQLiteDatabase database = null;
		boolean isSuccessed = false;
		try{
			database = dbHelper.getWritableDatabase();
			database.beginTransaction();
			execDelete(database, id);
			database.setTransactionSuccessful();
			isSuccessed = true;
		}catch(Exception e){
			e.printStackTrace();;
		}finally{
			if(database != null){
				database.endTransaction();
				database.close();
			}
		}
		return isSuccessed;
	}
	
	/**
	 * Removes everything under id: first its files, then each subfolder row, recursing into that
	 * subfolder. For example, folder 1 holding subfolder 2 with file 5 loses its own files, then
	 * row 2, and the recursion on 2 removes file 5. A row is deleted before its recursion starts,
	 * so a deeper query cannot find it again.
	 */
	private void execDelete(SQLiteDatabase database, long id){
		database.delete("file",
				"folder_id = ?", new String[]{id + ""});//删除folder里面的所有文件
		Cursor cursor = database.query("folder",
				new String[]{"_id"},
				"parent_id = ?", new String[]{id + ""},
				null, null, null);//查询子目录并删除
		while(cursor.moveToNext()){
			long _folderId = cursor.getLong(cursor.getColumnIndex("_id"));
			database.delete("folder",
					"_id = ? ", new String[]{_folderId + ""});
			execDelete(database, _folderId);
		}
		cursor.close();
	}

	@Override
	public boolean update(Folder newFolder) {
		SQLiteDatabase database = null;
		boolean isSuccessed = false;
		try {
			database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("_id", newFolder._id);
			values.put("group_space_id", newFolder._groupSpaceId);
			values.put("user_id", newFolder._user_id);
			values.put("parent_id", newFolder._parentId);
			values.put("name", newFolder._name);
			values.put("file_count", newFolder._fileCount);
			values.put("rev", newFolder._rev);
			values.put("icon_small", newFolder._smallUrl);
			values.put("icon_medium", newFolder._mediumUrl);
			values.put("icon_large", newFolder._largeUrl);
			values.put("icon_xlarge", newFolder.xlargeUrl);
			values.put("path", newFolder._path);
			values.put("create_date", newFolder._createDate);
			values.put("last_operation_time", newFolder._lastOpTime);
			database.update("folder", values,  " _id=?" , new String[]{String.valueOf(newFolder._id)});
			isSuccessed = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database != null){
				database.close();
			}
		}
		return isSuccessed;
	}
	@Override
	public boolean updateFolderByValues(long folderID,ContentValues values) {
		SQLiteDatabase database = null;
		boolean isSuccessed = false;
		try {
			database =  dbHelper.getWritableDatabase();
			database.update("folder", values, " _id=?", new String[]{String.valueOf(folderID)});
			isSuccessed = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database != null){
				database.close();
			}
		}
		return isSuccessed;
	}

	@Override
	public Folder queryById(long id) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		Folder folder = null;
		try {
			database = dbHelper.getWritableDatabase();
			cursor = database.query("folder",
				null, "_id=?", new String[]{id + ""},
				null, null, null);
			// Only the first matching row is read; _id comes from the argument, not the cursor.
			if(cursor.moveToNext()){
				folder = new Folder();
				folder._id = id;
				folder._groupSpaceId = cursor.getLong(
						cursor.getColumnIndex("group_space_id"));
				folder._user_id = cursor.getString(cursor.getColumnIndex("user_id"));
				folder._parentId = cursor.getLong(
						cursor.getColumnIndex("parent_id"));
				folder._name = cursor.getString(
						cursor.getColumnIndex("name"));
				folder._rev = cursor.getString(
						cursor.getColumnIndex("rev"));
				folder._createDate = cursor.getString(
						cursor.getColumnIndex("create_date"));
				folder._lastOpTime = cursor.getString(
						cursor.getColumnIndex("last_operation_time"));
				folder._fileCount = cursor.getInt(
						cursor.getColumnIndex("file_count"));
				folder._smallUrl = cursor.getString(cursor.getColumnIndex("icon_small"));
				folder._mediumUrl = cursor.getString(cursor.getColumnIndex("icon_medium"));
				folder._largeUrl = cursor.getString(cursor.getColumnIndex("icon_large"));
				folder.xlargeUrl = cursor.getString(cursor.getColumnIndex("icon_xlarge"));
				folder._path = cursor.getString(cursor.getColumnIndex("path"));
			}
		}catch(Exception e){
			e.printStackTrace();;
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(database != null){
				database.close();
			}
		}
		return folder;
	}

	@Override
	public List<Folder> queryByParentId(long parentId) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		List<Folder> folders = new ArrayList<Folder>();
		try {
			database = dbHelper.getWritableDatabase();
			cursor = database.query("folder",
				null, "parent_id=?", new String[]{parentId + ""},
				null, null, "show_order asc");
			while(cursor.moveToNext()){
				Folder folder = new Folder();
				folder._id = cursor.getLong(cursor.getColumnIndex("_id"));
				folder._groupSpaceId = cursor.getLong(
						cursor.getColumnIndex("group_space_id"));
				folder._user_id = cursor.getString(cursor.getColumnIndex("user_id"));
				// Set from the argument, because every row here matched parent_id = parentId.
				folder._parentId = parentId;
				folder._name = cursor.getString(
						cursor.getColumnIndex("name"));
				folder._rev = cursor.getString(
						cursor.getColumnIndex("rev"));
				folder._createDate = cursor.getString(
						cursor.getColumnIndex("create_date"));
				folder._lastOpTime = cursor.getString(
						cursor.getColumnIndex("last_operation_time"));
				folder._fileCount = cursor.getInt(
						cursor.getColumnIndex("file_count"));
				folder._smallUrl = cursor.getString(cursor.getColumnIndex("icon_small"));
				folder._mediumUrl = cursor.getString(cursor.getColumnIndex("icon_medium"));
				folder._largeUrl = cursor.getString(cursor.getColumnIndex("icon_large"));
				folder.xlargeUrl = cursor.getString(cursor.getColumnIndex("icon_xlarge"));
				folder._path = cursor.getString(cursor.getColumnIndex("path"));
				folders.add(folder);
			}
		}catch(Exception e){
			e.printStackTrace();;
		}finally{
			if(cursor != null){
				cursor.close();
			}
			if(database != null){
				database.close();
			}
		}
		return folders;
	}

	@Override
	public boolean reName(long id, String newName) {
		return false;
	}

	@Override
	public boolean move(long srcFolderId, long destFolderId) {
		SQLiteDatabase database = null;
		boolean isSuccessed = false;
		try {
			database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("parent_id", destFolderId);
			database.update("folder", values, "_id = ?",
					new String[]{srcFolderId + ""});
			isSuccessed = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database != null){
				database.close();
			}
		}
		return isSuccessed;
	}

	@Override
	public boolean updateShowOrder(long folderId, int showOrder) {
		SQLiteDatabase database = null;
		boolean isSuccessed = false;
		try {
			database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("show_order", showOrder);
			database.update("folder", values,
					"_id = ?", new String[]{String.valueOf(folderId)});
			isSuccessed = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database != null){
				database.close();
			}
		}
		return isSuccessed;
	}
	
	@Override
	public boolean updateLastRefreshTime(long folderId,
			Date lastRefreshTime) {
		SQLiteDatabase database = null;
		boolean isSuccessed = false;
		try {
			database = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			// Saved as a string from TimeUtils.dateToLongStr; queryLastRefreshTime reads it back
			// with strToDateLong, so the two formats must agree.
			values.put("last_refresh_time", TimeUtils.dateToLongStr(lastRefreshTime));
			database.update("folder", values,
					"_id = ?", new String[]{String.valueOf(folderId)});
			isSuccessed = true;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database != null){
				database.close();
			}
		}
		return isSuccessed;
	}

	@Override
	public Date queryLastRefreshTime(long folderId) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		Date date = null;
		try {
			database = dbHelper.getWritableDatabase();
			cursor = database.query("folder",
					null, "_id=?", new String[]{folderId + ""},
					null, null, null);
			if(cursor.moveToNext()){
				String dateStr = cursor.getString(
						cursor.getColumnIndex("last_refresh_time"));
				date = TimeUtils.strToDateLong(dateStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null)
				cursor.close();
			if(database != null)
				database.close();
		}
		// A missing row, a null column or a failed parse all give the current time. The caller
		// never gets null, and a folder never refreshed looks as if it was just refreshed.
		if(date == null){
			date = new Date();
		}
		return date;
	}
	
}
