/*
 * Keeps a retry count per patch file in the stat table and reads them all back as RetryRecord
 * objects. saveStatInfo looks up the row by patID, which holds the record's fileName, then
 * inserts, updates or leaves it; queryStatInfo lists every row; clearAll and clearStatInfo empty
 * the table. The retry count lives in the ec column, and isReport is reset to 0 on each write.
 * Public methods are synchronized on the single shared instance and share a PhoenixDbHelper built
 * from the first Context passed.
 */
package com.cn21.phoenix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.phoenix.model.RetryRecord;
import com.cn21.phoenix.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class StatInfoDao {

    /**
     * Volatile so double-checked locking in getInstance publishes a fully constructed object.
     */
    private volatile static StatInfoDao instance;

    private PhoenixDbHelper dbHelper = null;

    private static final String TAG = StatInfoDao.class.getSimpleName();

    /**
     * Second check inside the lock keeps racing first callers from creating two instances.
     */
    public static StatInfoDao getInstance() {
        if (instance == null) {
            synchronized (StatInfoDao.class) {
                if (instance == null) {
                    instance = new StatInfoDao();
                }
            }
        }
        return instance;
    }

    /**
     * Built once from the first caller's Context; later Contexts are ignored.
     */
    private PhoenixDbHelper getDbHelper(Context context) {
        if (null == dbHelper) {
            dbHelper = new PhoenixDbHelper(context);
        }
        return dbHelper;
    }


    /**
     * 清空检测上传信息表
     */
    public synchronized boolean clearAll(Context context) {
        // Java monitors are reentrant, so calling the synchronized clearStatInfo while holding the
        // same lock does not block.
        return clearStatInfo(context);
    }


    public synchronized boolean clearStatInfo(Context context) {
        boolean isSuccess = false;
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        if (db.isOpen()) {
            // Returns false when the table was already empty, since delete then reports 0 rows.
            long result = db.delete(PhoenixDbHelper.TB_STAT_INFO, null, null);
            if (result > 0) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * 保存检测上报信息
     */
    public synchronized boolean saveStatInfo(Context context, RetryRecord retryRecord) {
        boolean isSuccess = false;
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        if (db.isOpen()) {
            long result = 0;
            Cursor cursor = null;

            // fileName serves as the patch id for both the lookup and the stored patID.
            String patId = retryRecord.fileName;

            try {
                cursor = db.rawQuery("SELECT * FROM " + PhoenixDbHelper.TB_STAT_INFO + " WHERE "
                        + "patID" + " = ? ", new String[]{patId});
                // 记录已经此patId已经存在,更新错误码信息
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int originErrorCode = cursor.getInt(cursor.getColumnIndex("ec"));
                    // Example: stored ec 2 with retryCount 3 rewrites the row to ec 3 and isReport
                    // 0, and update returns 1; equal values skip the write but set result to 1 so
                    // the call still reports success.
                    if (retryRecord.retryCount != originErrorCode) {
                        Logger.info(TAG, "更新数据库的上报信息");
                        ContentValues values = new ContentValues();
                        values.put("ec", retryRecord.retryCount);
                        values.put("isReport", 0);//update the old value
                        // Updates every row carrying this patID, not just the first one read
                        // above.
                        result = db.update(PhoenixDbHelper.TB_STAT_INFO, values, "patID" + " = ?",
                                new String[]{retryRecord.fileName});
                    } else {
                        Logger.info(TAG, "无需更新数据库的上报信息");
                        result = 1;
                    }
                } else {
                    Logger.info(TAG, "插入数据库的上报信息");
                    ContentValues values = new ContentValues();
                    values.put("patID", retryRecord.fileName);
                    values.put("ec", retryRecord.retryCount);
                    values.put("isReport", 0);//insert the new value
                    result = db.insert(PhoenixDbHelper.TB_STAT_INFO, null, values);
                }
                Logger.info(TAG, "数据库插入或更新结果：" + result);
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.warn(TAG, "catch Throwable : " + Logger.getStackTraceString(e));
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            // A caught exception leaves result at 0, so the method returns false.
            if (result > 0) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * 查询检测上报信息，数据库未打开时返回null
     */
    public synchronized List<RetryRecord> queryStatInfo(Context context) {
        // Null only when the database is closed; an empty table gives an empty list, and a read
        // failing midway gives the rows collected so far.
        List<RetryRecord> statInfoList = null;
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        if (db.isOpen()) {
            statInfoList = new ArrayList<RetryRecord>();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("SELECT * FROM " + PhoenixDbHelper.TB_STAT_INFO, null);
                if (cursor != null ) {
                    Logger.info(TAG, "queryStatInfo count : " + cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row in
                    // the order SQLite returns them.
                    while(cursor.moveToNext()){
                        RetryRecord retryRecord = new RetryRecord();
                        retryRecord.retryCount = cursor.getInt(cursor.getColumnIndex("ec"));
                        retryRecord.fileName = cursor.getString(cursor.getColumnIndex("patID"));
                        statInfoList.add(retryRecord);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.warn(TAG, "catch Throwable : " + Logger.getStackTraceString(e));
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

        return statInfoList;
    }
}
