/*
 * Reads and changes rows of the file table through a CatalogDbHelper, turning each row into a File
 * bean. Every method opens a writable database from the helper, runs one query, delete or update,
 * and closes the cursor and database in finally, so no connection is held between calls. Errors
 * are caught and printed rather than thrown: the boolean methods then return false and the list
 * queries return whatever rows were collected before the failure. The two list queries share the
 * same column-to-field mapping, which also parses the media_attr JSON text into a list of media
 * attributes.
 */
package com.cn21.ecloud.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.sdk.log.Logger;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.database.CatalogDbHelper;
import com.cn21.ecloud.dao.FileDao;
import com.cn21.ecloud.util2.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FileDaoImpl implements FileDao {
    /**
     * Built once per DAO from the constructor's Context; every method asks it for a database and
     * closes that database before returning.
     */
    private CatalogDbHelper dbHelper;

    public FileDaoImpl(Context context) {
        this.dbHelper = new CatalogDbHelper(context);
    }

    @Override
    public boolean deleteFile(long fileId) {
        // Stays true unless an exception is thrown, so the caller cannot tell a missing row from a
        // successful delete.
        boolean isOk = true;
        SQLiteDatabase db = null;
        try {
            // 获取Helper中SQLiteDatabase对象
            db = this.dbHelper.getWritableDatabase();
            // Rows are matched by the _id column; the deleted-row count is ignored, so a fileId
            // with no row still returns true.
            db.delete("file", "_id = ? ", new String[]{fileId + ""});
        } catch (Exception e) {
            e.printStackTrace();
            isOk = false;
        } finally {
            if (db != null)
                db.close();
        }
        return isOk;
    }

    /**
     * Returns the files whose folder_id matches, in ascending show_order; an empty list means
     * either no match or a failure before the first row was read.
     */
    @Override
    public List<File> queryByFolder(long folderId) {
        List<File> list = new ArrayList();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            // Passing null columns selects every column, which the loop below reads by name; the
            // folder id is bound as text, so 42 becomes "42".
            cursor = db.query("file", null,
                    "folder_id=?", new String[]{
                            folderId + ""
                    }, null, null, "show_order asc");
            // Timing starts after the query call, so the logged duration covers only walking the
            // cursor and building beans.
            long start = System.currentTimeMillis();
            while (cursor.moveToNext()) {
                File file = new File();
                file.id = cursor.getLong(cursor
                        .getColumnIndex("_id"));
                file.userId = cursor.getString(cursor
                        .getColumnIndex("user_id"));
                file.folderId = cursor.getLong(cursor
                        .getColumnIndex("folder_id"));
                file.name = cursor.getString(cursor
                        .getColumnIndex("name"));
                file.size = cursor.getLong(cursor
                        .getColumnIndex("size"));
                file.smallUrl = cursor.getString(cursor
                        .getColumnIndex("icon_small"));
                file.mediumUrl = cursor.getString(cursor
                        .getColumnIndex("icon_medium"));
                file.largeUrl = cursor.getString(cursor
                        .getColumnIndex("icon_large"));
                // The icon_xlarge column lands in sixHundredMax and media_type in type, so column
                // and field names differ here.
                file.sixHundredMax = cursor.getString(cursor
                        .getColumnIndex("icon_xlarge"));
                file.path = cursor.getString(cursor
                        .getColumnIndex("path"));
                file.type = cursor.getInt(cursor
                        .getColumnIndex("media_type"));
                file.createDate = cursor.getString(cursor
                        .getColumnIndex("create_date"));
                file.lastOpTime = cursor.getString(cursor
                        .getColumnIndex("last_operation_time"));
                file.md5 = cursor.getString(cursor
                        .getColumnIndex("md5"));
                file.rev = cursor.getString(cursor
                        .getColumnIndex("rev"));
                List<File.MediaAttr> mediaAttr = new ArrayList<File.MediaAttr>();
                // media_attr holds JSON text; GsonUtil turns it into a list typed by the anonymous
                // TypeToken, replacing the empty list made just above.
                mediaAttr = GsonUtil.fromJson(cursor.getString(cursor
                                .getColumnIndex("media_attr")),
                        new TypeToken<List<File.MediaAttr>>() {
                        });
                // The field takes an ArrayList, so the parsed list is cast; any exception while
                // reading a row ends the loop and the list keeps only the rows added before it.
                file.mediaAttr = (ArrayList<File.MediaAttr>) mediaAttr;

                list.add(file);
            }
            long end = System.currentTimeMillis();
            Logger.d("LOAD DATA", "--------parse file info into list--------spend " + (end - start) + "ms");

        } catch (Exception e) {
            // Swallowing the error means callers get a partial or empty list rather than an
            // exception.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return list;
    }

    /**
     * Uses the same mapping as queryByFolder but also filters on media_type and has no ORDER BY,
     * so row order is whatever SQLite returns; callers needing show_order must sort themselves.
     */
    @Override
    public List<File> queryByFolderAndType(long folderId, int mediaType) {
        List<File> list = new ArrayList();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            // Both arguments are bound as strings, so folder 42 and type 1 give {"42", "1"}.
            cursor = db.query("file", null,
                    "folder_id=? and media_type=?", new String[]{
                            folderId + "", mediaType + ""
                    }, null, null, null);
            long start = System.currentTimeMillis();
            while (cursor.moveToNext()) {
                File file = new File();
                file.id = cursor.getLong(cursor
                        .getColumnIndex("_id"));
                file.userId = cursor.getString(cursor
                        .getColumnIndex("user_id"));
                file.folderId = cursor.getLong(cursor
                        .getColumnIndex("folder_id"));
                file.name = cursor.getString(cursor
                        .getColumnIndex("name"));
                file.size = cursor.getLong(cursor
                        .getColumnIndex("size"));
                file.smallUrl = cursor.getString(cursor
                        .getColumnIndex("icon_small"));
                file.mediumUrl = cursor.getString(cursor
                        .getColumnIndex("icon_medium"));
                file.largeUrl = cursor.getString(cursor
                        .getColumnIndex("icon_large"));
                file.sixHundredMax = cursor.getString(cursor
                        .getColumnIndex("icon_xlarge"));
                file.path = cursor.getString(cursor
                        .getColumnIndex("path"));
                file.type = cursor.getInt(cursor
                        .getColumnIndex("media_type"));
                file.createDate = cursor.getString(cursor
                        .getColumnIndex("create_date"));
                file.lastOpTime = cursor.getString(cursor
                        .getColumnIndex("last_operation_time"));
                file.md5 = cursor.getString(cursor
                        .getColumnIndex("md5"));
                file.rev = cursor.getString(cursor
                        .getColumnIndex("rev"));
                List<File.MediaAttr> mediaAttr = new ArrayList<File.MediaAttr>();
                mediaAttr = GsonUtil.fromJson(cursor.getString(cursor
                                .getColumnIndex("media_attr"))
                        , new TypeToken<List<File.MediaAttr>>() {
                });
                file.mediaAttr = (ArrayList<File.MediaAttr>) mediaAttr;

                list.add(file);
            }
            long end = System.currentTimeMillis();
            Logger.d("LOAD DATA", "--------parse file info into list--------spend " + (end - start) + "ms");

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return list;
    }

    /**
     * Writes only the show_order column of the row whose _id matches; like deleteFile it returns
     * true even when no row matched, and false only on an exception.
     */
    @Override
    public boolean updateShowOrder(long fileId, int showOrder) {
        boolean isOk = true;
        SQLiteDatabase db = null;
        try {
            // 获取Helper中SQLiteDatabase对象
            db = this.dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("show_order", showOrder);
            db.update("file", values,
                    "_id = ?", new String[]{String.valueOf(fileId)});
        } catch (Exception e) {
            e.printStackTrace();
            isOk = false;
        } finally {
            if (db != null)
                db.close();
        }
        return isOk;
    }
}
