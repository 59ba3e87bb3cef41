/*
 * Caches folder listings in a local SQLite catalog. saveFileList writes one listing's folders and
 * files under a given parent id in a single transaction. deleteFolder removes a folder row and
 * then, by recursion over parent_id, every descendant folder and the files they hold. The query
 * methods rebuild Folder beans from folder rows, and updateShowOrder sets the order that
 * queryChildFolders sorts by. Each public method opens the database from the helper and closes it
 * before returning, so no connection is held between calls. Errors are caught and printed: writing
 * methods report them as false, and queries return null or whatever list was built so far.
 */
package com.cn21.ecloud.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.database.CatalogDbHelper;
import com.cn21.ecloud.dao.FolderDao;
import com.cn21.ecloud.util2.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class FileFolderDaoImpl implements FolderDao{
	/**
	 * Source of every connection in this class; each public method opens its own database from it
	 * and closes it in its finally block.
	 */
	private CatalogDbHelper databaseHelper;
	
	public FileFolderDaoImpl(Context context) {
		databaseHelper = new CatalogDbHelper(context);
	}
	
	@Override
	public boolean saveFileList(long folderId, FileList fileList) {
		// A null listing returns false without opening the database, while null or empty inner
		// lists are skipped and the call still returns true.
		if (fileList == null ) {
			return false;
		}
		
		SQLiteDatabase db = null;
		boolean ret = true;
		try {
			db = databaseHelper.getWritableDatabase();
			// All inserts share one transaction, so if any of them throws,
			// setTransactionSuccessful is never reached and endTransaction rolls back every row
			// written by this call.
			db.beginTransaction();
			
			if (fileList.folderList != null && fileList.folderList.size() > 0) {
				for (Folder f : fileList.folderList) {
					// The caller's beans are changed in place so that each row links to folderId,
					// whatever parent the bean held before.
					f.parentId = folderId;
					insertFolder(f, db);
				}
			}
			
			if (fileList.fileList != null && fileList.fileList.size() > 0) {
				for (com.cn21.ecloud.analysis.bean.File f : fileList.fileList) {
					f.folderId = folderId;
					insertFile(f, db);
				}
			}
			
			db.setTransactionSuccessful();
			
		} catch(Exception e) {
			ret = false;
			e.printStackTrace();
		} finally {
			if (db != null) {
				// endTransaction must run before close; it commits only if the transaction was
				// marked successful, otherwise it rolls back.
				db.endTransaction();
				db.close();
			}
		}
		
		return ret;
	}

	/**
	 * Maps one File bean onto a file row. sixHundredMax is stored as icon_xlarge and type as
	 * media_type, and mediaAttr is stored as JSON text produced by GsonUtil.
	 */
	private void insertFile(com.cn21.ecloud.analysis.bean.File f, SQLiteDatabase db) {
		ContentValues initialValues = new ContentValues();
		
		initialValues.put("_id", f.id);
		initialValues.put("user_id", f.userId);
		initialValues.put("folder_id", f.folderId);
		initialValues.put("name", f.name);
		initialValues.put("size", f.size);
		initialValues.put("icon_small", f.smallUrl);
		initialValues.put("icon_medium", f.mediumUrl);
		initialValues.put("icon_large", f.largeUrl);
		initialValues.put("icon_xlarge", f.sixHundredMax);
		initialValues.put("path", f.path);
		initialValues.put("md5", f.md5);
		initialValues.put("media_type", f.type);
		initialValues.put("rev", f.rev);
		initialValues.put("create_date", f.createDate);
        initialValues.put("last_operation_time", f.lastOpTime);
		initialValues.put("media_attr", GsonUtil.toJson(f.mediaAttr));

		
		// SQLiteDatabase.insert returns -1 instead of throwing when a row cannot be written, so
		// such a row does not roll back the rest of the batch.
		db.insert("file", null, initialValues);
	}
	
	/**
	 * Maps one Folder bean onto a folder row. show_order is not written here; in this class it
	 * changes only through updateShowOrder.
	 */
	private void insertFolder(Folder f, SQLiteDatabase db) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", f.id);
		initialValues.put("user_id", f.userId);
		initialValues.put("group_space_id", f.groupSpaceId);
		initialValues.put("parent_id", f.parentId);
		initialValues.put("name", f.name);
		initialValues.put("file_count", f.fileCount);
		initialValues.put("rev", f.rev);
		initialValues.put("icon_small", f.smallUrl);
		initialValues.put("icon_medium", f.mediumUrl);
		initialValues.put("icon_large", f.largeUrl);
		initialValues.put("icon_xlarge", f.xlargeUrl);
		
		initialValues.put("create_date", f.createDate);
		initialValues.put("path", f.path);
        initialValues.put("last_operation_time", f.lastOpTime);
        
		db.insert("folder" ,null, initialValues);
	}

	@Override
	public boolean deleteFolder(long folderId) {
		SQLiteDatabase db = null;
		boolean ret = true;
		try {
			db = databaseHelper.getWritableDatabase();
			db.beginTransaction();
			
			// The folder's own row goes first. If no row has this id, the call still deletes the
			// files and descendants that point to it.
			db.delete("folder", "_id = ? ", new String[]{folderId+""});
			deleteFolderTree(db, folderId);
			
			db.setTransactionSuccessful();
		} catch(Exception e) {
			ret = false;
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		
		return ret;
	}

	// Deletes the folder's files, then recursively every child folder and its contents.
	private void deleteFolderTree(SQLiteDatabase db, long folderId) {
		db.delete("file", "folder_id = ?", new String[]{folderId+""});
		
		// Recursion goes as deep as the folder tree. For folder 1 with child 2 and grandchild 3,
		// the order is: files of 1, row 2, files of 2, row 3, files of 3.
		Cursor childFolders = db.query("folder", new String[]{"_id"}, "parent_id = ?", new String[]{folderId+""}, null, null, null);
		while(childFolders.moveToNext()) {
			long tmpFolderId = childFolders.getLong(childFolders.getColumnIndex("_id"));
			db.delete("folder", "_id = ? ", new String[]{tmpFolderId+""});
			deleteFolderTree(db, tmpFolderId);
		}
		childFolders.close();
	}

	@Override
	public Folder queryFolder(long folderId) {
		Folder f = null;
		
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// A writable handle is opened even though this method only reads.
			db = databaseHelper.getWritableDatabase();
		
			cursor = db.query("folder", null, "_id=?", new String[]{folderId+""}, null, null, null);
			// Only the first matching row is used. f stays null if nothing matches or the query
			// throws.
			if (cursor.moveToNext()) {
				f = new Folder();
				
				// The id comes from the argument rather than from the cursor, since the query
				// matched on it.
				f.id = folderId;
				f.groupSpaceId= cursor.getLong(cursor.getColumnIndex("group_space_id"));
				f.userId = cursor.getString(cursor.getColumnIndex("user_id"));
				f.parentId = cursor.getLong(cursor.getColumnIndex("parent_id"));
				f.name = cursor.getString(cursor.getColumnIndex("name"));
				f.rev = cursor.getString(cursor.getColumnIndex("rev"));
				f.createDate = cursor.getString(cursor.getColumnIndex("create_date"));
                f.lastOpTime = cursor.getString(cursor.getColumnIndex("last_operation_time"));
				f.fileCount = cursor.getInt(cursor.getColumnIndex("file_count"));
				f.smallUrl = cursor.getString(cursor.getColumnIndex("icon_small"));
				f.mediumUrl = cursor.getString(cursor.getColumnIndex("icon_medium"));
				f.largeUrl = cursor.getString(cursor.getColumnIndex("icon_large"));
				f.xlargeUrl = cursor.getString(cursor.getColumnIndex("icon_xlarge"));
				f.path = cursor.getString(cursor.getColumnIndex("path"));
		    }
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			
			if (db != null) {
				db.close();
			}
		}
		return f;
	}

	@Override
	public List<Folder> queryChildFolders(long folderId) {
		List<Folder> fList = new ArrayList<Folder>();
		
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = databaseHelper.getWritableDatabase();
		
			// Children are sorted by show_order ascending, the value set by updateShowOrder.
			cursor = db.query("folder", null, "parent_id=?", new String[]{folderId+""}, null, null, "show_order asc");
			while (cursor.moveToNext()) {
				Folder f = new Folder();
				
				f.id = cursor.getLong(cursor.getColumnIndex("_id"));
				f.groupSpaceId= cursor.getLong(cursor.getColumnIndex("group_space_id"));
				f.userId = cursor.getString(cursor.getColumnIndex("user_id"));
				// The parent id comes from the argument, because every row matched parent_id =
				// folderId.
				f.parentId = folderId;
				f.name = cursor.getString(cursor.getColumnIndex("name"));
				f.rev = cursor.getString(cursor.getColumnIndex("rev"));
				f.createDate = cursor.getString(cursor.getColumnIndex("create_date"));
                f.lastOpTime = cursor.getString(cursor.getColumnIndex("last_operation_time"));
				f.fileCount = cursor.getInt(cursor.getColumnIndex("file_count"));
				f.smallUrl = cursor.getString(cursor.getColumnIndex("icon_small"));
				f.mediumUrl = cursor.getString(cursor.getColumnIndex("icon_medium"));
				f.largeUrl = cursor.getString(cursor.getColumnIndex("icon_large"));
				f.xlargeUrl = cursor.getString(cursor.getColumnIndex("icon_xlarge"));
				f.path = cursor.getString(cursor.getColumnIndex("path"));
				
				fList.add(f);
		    }
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			
			if (db != null) {
				db.close();
			}
		}
		return fList;
	}
	
	@Override
	public boolean updateShowOrder(long folderId,int showOrder) {
		boolean ret = true;
		SQLiteDatabase db = null;
		try {
			db = databaseHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("show_order", showOrder);
			db.update("folder", values, "_id = ?", new String[]{ String.valueOf(folderId)});
		} catch(Exception e) {
			ret = false;
			e.printStackTrace();
		} finally {
			if(db != null) {
				db.close();
			}
		}
		return ret;
	}
}
