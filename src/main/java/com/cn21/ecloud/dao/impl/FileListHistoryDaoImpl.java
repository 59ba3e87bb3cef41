/*
 * Keeps per-folder history rows in the filelisthistory table (folder and group space ids, rev,
 * last operation time and last refresh time) through a CatalogDbHelper. Each method opens a
 * writable database, runs one statement and closes it in finally; errors are printed and become
 * false or null. Insert and update are separate calls, and queryByFolderId returns null when no
 * row exists, which lets a caller choose between them.
 */
package com.cn21.ecloud.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.bean.FileListHistory;
import com.cn21.ecloud.database.CatalogDbHelper;
import com.cn21.ecloud.dao.FileListHistoryDao;

public class FileListHistoryDaoImpl implements FileListHistoryDao {
    private CatalogDbHelper dbHelper;

    public FileListHistoryDaoImpl(Context context) {
        this.dbHelper = new CatalogDbHelper(context);
    }

    @Override
    public boolean insert(FileListHistory fileListHistory) {
        boolean isOk = true;
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("folder_id", fileListHistory.folderId);
            values.put("group_space_id", fileListHistory.groupSpaceId);
            values.put("rev", fileListHistory.rev);
            values.put("last_operation_time", fileListHistory.lastOpTime);
            values.put("last_refresh_time", fileListHistory.lastRefreshTime);

            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and that
            // value is not checked, so isOk stays true; null fields are written as SQL NULL.
            db.insert("filelisthistory", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            isOk = false;
        } finally {
            if (db != null)
                db.close();
        }
        return isOk;
    }

    @Override
    public boolean update(FileListHistory fileListHistory) {
        boolean isOk = true;
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // group_space_id is always written, while the three fields below are skipped when
            // null, so a null keeps the stored value instead of clearing it.
            values.put("group_space_id", fileListHistory.groupSpaceId);
            if (fileListHistory.rev != null) {
                values.put("rev", fileListHistory.rev);
            }
            if (fileListHistory.lastOpTime != null) {
                values.put("last_operation_time", fileListHistory.lastOpTime);
            }
            if (fileListHistory.lastRefreshTime != null) {
                values.put("last_refresh_time", fileListHistory.lastRefreshTime);
            }
            // Every row with this folder_id is updated; if none exists nothing is inserted and the
            // method still returns true.
            db.update("filelisthistory", values,
                    "folder_id=?", new String[]{String.valueOf(fileListHistory.folderId)});

        } catch (Exception e) {
            e.printStackTrace();
            isOk = false;
        } finally {
            if (db != null)
                db.close();
        }
        return isOk;
    }

    @Override
    public FileListHistory queryByFolderId(long folderId) {
        FileListHistory result = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            cursor = db.query("filelisthistory", null,
                    "folder_id=?", new String[]{
                            folderId + ""
                    }, null, null, null);

            // Only the first matching row is read: with several rows for one folder the rest are
            // ignored, and with none the result stays null.
            if (cursor.moveToNext()) {
                result = new FileListHistory();
                result.id = cursor.getInt(cursor
                        .getColumnIndex("_id"));
                result.folderId = cursor.getLong(cursor
                        .getColumnIndex("folder_id"));
                result.groupSpaceId = cursor.getLong(cursor
                        .getColumnIndex("group_space_id"));
                result.rev = cursor.getString(cursor
                        .getColumnIndex("rev"));
                result.lastOpTime = cursor.getString(cursor
                        .getColumnIndex("last_operation_time"));
                result.lastRefreshTime = cursor.getString(cursor
                        .getColumnIndex("last_refresh_time"));
            }

        } catch (Exception e) {
            // An exception also leaves result null, so null means either no row or a failed read.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return result;
    }
}
