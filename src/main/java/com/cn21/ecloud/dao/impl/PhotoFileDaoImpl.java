/*
 * Keeps a rotation value for each file in a local photo_file table. updateStatus decides between
 * update and insert by first checking whether the file has a row. It then reads the value back
 * through countFiles and reports whether that value equals the requested rotation. Each helper
 * opens and closes its own connection, so one updateStatus makes several separate accesses with no
 * transaction around them. Helper errors are printed and swallowed; they show up only as a failed
 * read-back.
 */
package com.cn21.ecloud.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.database.PhotoFileDbHelper;
import com.cn21.ecloud.dao.FileListStatusDao;

public class PhotoFileDaoImpl implements FileListStatusDao {
	private PhotoFileDbHelper databaseHelper;
	
	public PhotoFileDaoImpl(Context context) {
		databaseHelper = new PhotoFileDbHelper(context);
	}

	@Override
	public boolean updateStatus(long fileId, int rotation) {
		if (hasPhotoFile(fileId)) {
			updateRotation(fileId, rotation);
		} else {
			insertRotation(fileId, rotation);
		}
		// For example, updateStatus(7, 90) returns true only if the read-back gives 90. A failed
		// write leaves the old value or -1, which gives false.
		return countFiles(fileId) == rotation;
	}

	// Returns the stored rotation of the file, or -1 if there is none.
	@Override
	public int countFiles(long fileId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int rotation = -1;
		try {
			db = databaseHelper.getWritableDatabase();
			cursor = db.query("photo_file", null, "file_id=?", new String[]{fileId+""}, null, null, null);
			if (cursor.moveToNext()) {
				rotation = cursor.getInt(cursor.getColumnIndex("rotation"));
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
		return rotation;
	}
	
	/**
	 * Returns false both when no row matches and when the query throws.
	 */
	private boolean hasPhotoFile(long fileId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = databaseHelper.getWritableDatabase();
			cursor = db.query("photo_file", null, "file_id=?", new String[]{fileId+""}, null, null, null);
			if (cursor.moveToNext()) {
				return true;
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
		return false;
	}
	
	private void insertRotation(long fileId, int rotation) {
		SQLiteDatabase db = null;
		try {
			db = databaseHelper.getWritableDatabase();
			ContentValues initialValues = new ContentValues();
			
			initialValues.put("file_id", fileId);
			initialValues.put("rotation", rotation);
			// orientation is set to 0 only when the row is first created; updateRotation leaves it
			// unchanged.
			initialValues.put("orientation", 0);
			
			db.insert("photo_file", null, initialValues);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	private void updateRotation(long fileId, int rotation) {
		SQLiteDatabase db = null;
		try {
			db = databaseHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("rotation", rotation);
			
			db.update("photo_file", values, "file_id=?", new String[]{fileId+""});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return;
	}
}
