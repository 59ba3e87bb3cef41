/*
 * Stores a list of File records, each with a play_end flag, in the local ecloud_key_file table,
 * scoped to the current owner. When PlayerState.isDisplayModeTwo() is true, the owner key is the
 * encoded account of the current session. Otherwise the key is the current family id, and
 * ecloud_id_key is written as "0". saveAll replaces the current owner's rows with the given list
 * inside one transaction, and queryAll reads them back. Both methods check the mode and session
 * each time they are called, so a switch between calls changes which rows they touch.
 */
package com.cn21.ecloud.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.base.log.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.database.LastVideoPlayRecordDbHelper;
import com.cn21.ecloud.dao.FileBatchDao;
import com.cn21.ecloud.service.FamilyManager;
import com.cn21.ecloud.service.LastSessionStore;
import com.cn21.ecloud.tv.PlayerState;
import com.cn21.ecloud.util2.Analytics;

import java.util.ArrayList;
import java.util.List;

public class VideoFileDaoImpl implements FileBatchDao {
	private LastVideoPlayRecordDbHelper databaseHelper;
	
	public VideoFileDaoImpl(Context context) {
		databaseHelper = new LastVideoPlayRecordDbHelper(context);
	}
	
	/**
	 * Only a subset of File fields is written: checked becomes play_end 1 or 0, and the owner key
	 * is added using the same mode test that saveAll and queryAll use for their filters.
	 */
	private ContentValues toContentValues(File f) {
		ContentValues cv = new ContentValues();
		cv.put("_id", f.id);
		cv.put("folder_id", f.folderId);
		cv.put("name", f.name);
		cv.put("size", f.size);
		cv.put("icon_xlarge", f.sixHundredMax);
		cv.put("md5", f.md5);
		cv.put("media_type", f.type);
		cv.put("create_date", f.createDate);
		cv.put("play_end", f.checked ? 1 : 0);
		if (PlayerState.isDisplayModeTwo()) {
			String idKey = Analytics.encode(LastSessionStore.getInstance().getSession().getAccount());
			
			cv.put("ecloud_id_key", idKey);
		} else {
			cv.put("family_id_key", FamilyManager.getInstance().getCurrentFamilyId());
			// In family mode, the family id is stored and ecloud_id_key is set to "0". In account
			// mode, family_id_key is not set at all.
			cv.put("ecloud_id_key", "0");
		}
		return cv;
	}

	@Override
	public boolean saveAll(List<com.cn21.ecloud.analysis.bean.File> fileList) {
		boolean result = true;
		SQLiteDatabase db = null;
		// This call is outside the try, so an exception while opening the database reaches the
		// caller instead of turning into false.
		db = databaseHelper.getWritableDatabase();
		try {
			db.beginTransaction();
			// Clear the current owner's records before inserting the new list.
			if (PlayerState.isDisplayModeTwo()) {
				// Only rows of the current account are removed; other accounts' rows stay.
				db.delete("ecloud_key_file", "ecloud_id_key = ? ", new String[]{Analytics.encode(LastSessionStore.getInstance().getSession().getAccount())});
			} else {
				db.delete("ecloud_key_file", "family_id_key = ? ", new String[]{FamilyManager.getInstance().getCurrentFamilyId()+""});
			}
			
			// A null list throws inside the try, which rolls back the delete and returns false. An
			// empty list commits the delete, leaving the owner with no rows.
			for (File f : fileList) {
				db.insert("ecloud_key_file", null, toContentValues(f));
			}
			
			db.setTransactionSuccessful();
		} catch(Exception e) {
			result = false;
			e.printStackTrace();
			Logger.d("VideoFileDaoImpl", "updateAll exception:" + (e == null ? "null" : e.getMessage()));
		} finally {
			db.endTransaction();
			if (db != null) {
				db.close();
			}
		}
		return result;
	}
	
	@Override
	public List<File> queryAll() {
		List<File> fList = new ArrayList<File>();
		
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = databaseHelper.getWritableDatabase();
			if (PlayerState.isDisplayModeTwo()) {
				// Rows are sorted on the id column ascending, which is a different column from
				// _id.
				cursor = db.query("ecloud_key_file", null, "ecloud_id_key=?", new String[]{Analytics.encode(LastSessionStore.getInstance().getSession().getAccount())}, null, null, "id ASC");
			} else {
				cursor = db.query("ecloud_key_file", null, "family_id_key=?", new String[]{FamilyManager.getInstance().getCurrentFamilyId()+""}, null, null, "id ASC");
			}
			// The timing covers only reading the rows, not running the query.
			long start = System.currentTimeMillis();
			while (cursor.moveToNext()) {
				File f = new File();
				
				f.folderId = cursor.getLong(cursor.getColumnIndex("folder_id"));
				f.id = cursor.getLong(cursor.getColumnIndex("_id"));
				f.name = cursor.getString(cursor.getColumnIndex("name"));
				f.size = cursor.getLong(cursor.getColumnIndex("size"));
				f.sixHundredMax= cursor.getString(cursor.getColumnIndex("icon_xlarge"));
				f.type= cursor.getInt(cursor.getColumnIndex("media_type"));
				f.createDate = cursor.getString(cursor.getColumnIndex("create_date"));
				f.md5 = cursor.getString(cursor.getColumnIndex("md5"));
				// A play_end of 1 maps to checked = true; any other value maps to false.
				f.checked = cursor.getInt(cursor.getColumnIndex("play_end")) == 1 ? true : false;
				fList.add(f);
		    }
			Logger.d("VideoFileDaoImpl", "--------queryAll--------spend " + (System.currentTimeMillis() - start) + "ms");
		} catch(Exception e) {
			e.printStackTrace();
			// If an error occurs partway through, the list still returns any rows read before the
			// failure.
			Logger.d("VideoFileDaoImpl", "queryAll exception:" + (e == null ? "null" : e.getMessage()));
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
}
