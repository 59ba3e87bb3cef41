/*
 * Stores patch download records in the patch table, looked up by envKey and updated by patID.
 * insertPatchInfo flattens a DownloadInfo and its nested PatchInfo into one row, optionally
 * clearing the table first; updatePatchStatus rewrites the status and error code for a patch;
 * queryPatchInfo rebuilds a DownloadInfo from the first row for an envKey. Every public method is
 * synchronized on the single shared instance and uses one PhoenixDbHelper built from the first
 * Context passed in.
 */
package com.cn21.phoenix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.phoenix.model.DownloadInfo;
import com.cn21.phoenix.model.PatchInfo;
import com.cn21.phoenix.utils.Logger;

public class PatchInfoDao {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private volatile static PatchInfoDao instance;

    private PhoenixDbHelper dbHelper = null;

    private static final String TAG = PatchInfoDao.class.getSimpleName();

    /**
     * Second null check inside the lock keeps racing first callers from creating two instances.
     */
    public static PatchInfoDao getInstance() {
        if (instance == null) {
            synchronized (PatchInfoDao.class) {
                if (instance == null) {
                    instance = new PatchInfoDao();
                }
            }
        }
        return instance;
    }

    /**
     * The helper comes from the first caller's Context; later Contexts are ignored.
     */
    private PhoenixDbHelper getDbHelper(Context context) {
        if (null == dbHelper) {
            dbHelper = new PhoenixDbHelper(context);
        }
        return dbHelper;
    }

    /**
     * 删除整个表
     */
    public synchronized boolean deleteAll(Context context) {
        boolean isDel = false;
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        if (db.isOpen()) {
            // The null where clause removes every row; the result is true only when at least one
            // row existed, so an already empty table gives false.
            int result = db.delete(PhoenixDbHelper.TB_PATCH_INFO, null, null);
            Logger.info(TAG, "deleteTable -------> result: " + result);
            if (result > 0) {
                isDel = true;
            }
        }
        return isDel;
    }

    /**
     * 补丁信息插入数据库
     */
    public synchronized boolean insertPatchInfo(Context context, DownloadInfo info, boolean deleteAll) {
        boolean isSuccess = false;
        long result = 0;
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        if (db.isOpen()) {
            // info.patchInfo must be non-null because its fields are read unconditionally; each
            // field goes to the column of the same meaning in the patch table, named as
            // PhoenixDbHelper creates it.
            ContentValues patInfo = new ContentValues();
            patInfo.put("envKey", info.envKey);
            patInfo.put("status", info.status);
            patInfo.put("compeleteSize", info.completeSize);
            patInfo.put("filePath", info.filePath);
            patInfo.put("patID", info.patchInfo.patchId);
            patInfo.put("name", info.patchInfo.name);
            patInfo.put("type", info.patchInfo.type);
            patInfo.put("version", info.patchInfo.version);
            patInfo.put("size", info.patchInfo.size);
            patInfo.put("xchk", info.patchInfo.checksum);
            patInfo.put("url", info.patchInfo.url);
            patInfo.put("pri", info.patchInfo.priority);
            // Nullable fields are written as explicit NULLs; a NULL ec is read back by
            // queryPatchInfo as a null errorCode.
            if (info.extraData != null) {
                patInfo.put("extraData", info.extraData);
            } else {
                patInfo.putNull("extraData");
            }
            if (info.errorCode != null) {
                patInfo.put("ec", info.errorCode);
            } else {
                patInfo.putNull("ec");
            }

            // With deleteAll set, the clear and the insert commit together; an exception thrown
            // inside skips setTransactionSuccessful, so endTransaction rolls back and the
            // exception reaches the caller.
            db.beginTransaction();
            try {
                if (deleteAll) {
                    result = db.delete(PhoenixDbHelper.TB_PATCH_INFO, null, null);
                    Logger.info(TAG, "deleteTable -------> result: " + result);
                }

                // Overwrites the delete count, so the reported result is the new row id, or -1
                // when the insert fails.
                result = db.insert(PhoenixDbHelper.TB_PATCH_INFO, null, patInfo);
                db.setTransactionSuccessful();
            }finally {
                db.endTransaction();
            }

            Logger.info(TAG, "insertPatInfo ----------> result : " + result + " ,patInfo : " + patInfo.toString());
            if (result > 0) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * 更新补丁信息
     */
    public synchronized boolean updatePatchStatus(Context context, String patId, Integer errorCode, int status) {
        boolean isSuccess = false;
        int result = 0;
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        if (db.isOpen()) {
            try{
                // Every row whose patID matches is updated; status always changes, and a null
                // errorCode sets ec back to NULL.
                String whereClaus = "patID=?";
                String[] whereArgs = new String[]{patId};
                ContentValues patInfo = new ContentValues();
                patInfo.put("status", status);
                if(errorCode != null){
                    patInfo.put("ec", errorCode);
                } else {
                    patInfo.putNull("ec");
                }

                result = db.update(PhoenixDbHelper.TB_PATCH_INFO, patInfo, whereClaus, whereArgs);
                Logger.info(TAG, "updatePatStatusById -------> result: " + result + " , patInfo : " + patInfo.toString());
            } catch(Throwable e){
                e.printStackTrace();
                Logger.warn(TAG, "catch Throwable : " + Logger.getStackTraceString(e));
            }
            // True only when at least one row matched; an unknown patId or a caught exception
            // leaves result at 0.
            if (result > 0) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * 查询补丁信息
     */
    public synchronized DownloadInfo queryPatchInfo(Context context, String envKey) {
        DownloadInfo downloadInfo = null;
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        if (db.isOpen()) {
            String columnName = "envKey";
            String columnValue = envKey;
            Cursor cursor = null;
            try {
                // The bound argument keeps envKey out of the SQL text; only the first matching row
                // is read.
                cursor = db.rawQuery("SELECT * FROM " + PhoenixDbHelper.TB_PATCH_INFO + " WHERE " + columnName + " = ? ", new String[] { columnValue });
                if (cursor != null && cursor.moveToFirst()) {
                    // 读取完整后才作为结果返回
                    DownloadInfo info = new DownloadInfo();
                    // Taken from the argument, which equals the stored envKey of the matched row.
                    info.envKey = columnValue;
                    info.status = cursor.getInt(cursor.getColumnIndex("status"));
                    info.filePath = cursor.getString(cursor.getColumnIndex("filePath"));
                    info.completeSize = cursor.getLong(cursor.getColumnIndex("compeleteSize"));

                    PatchInfo patchInfo = new PatchInfo();
                    patchInfo.patchId = cursor.getString(cursor.getColumnIndex("patID"));
                    patchInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                    patchInfo.type = cursor.getString(cursor.getColumnIndex("type"));
                    patchInfo.version = cursor.getString(cursor.getColumnIndex("version"));
                    patchInfo.size = cursor.getLong(cursor.getColumnIndex("size"));
                    patchInfo.checksum = cursor.getString(cursor.getColumnIndex("xchk"));
                    patchInfo.url = cursor.getString(cursor.getColumnIndex("url"));
                    patchInfo.priority = cursor.getInt(cursor.getColumnIndex("pri"));
                    info.patchInfo = patchInfo;
                    info.extraData = cursor.getString(cursor.getColumnIndex("extraData"));

                    int columnIndex = cursor.getColumnIndex("ec");
                    // isNull is checked first because getInt would read a NULL ec as 0,
                    // indistinguishable from a real error code 0.
                    info.errorCode = cursor.isNull(columnIndex)? null : cursor.getInt(columnIndex);
                    Logger.info(TAG, "queryPatInfo -------> patInfo : " + info.toString());
                    downloadInfo = info;
                }
            } catch(Throwable e){
                e.printStackTrace();
                Logger.warn(TAG, "catch Throwable : " + Logger.getStackTraceString(e));
            } finally {
                if(cursor != null && !cursor.isClosed()){
                    cursor.close();
                }
            }
        }
        // Null when the database is closed, no row matches or reading fails.
        return downloadInfo;
    }

}
