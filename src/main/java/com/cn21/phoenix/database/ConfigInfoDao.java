/*
 * Keeps a single row of user and proxy settings in the config table, reached through one shared
 * instance. insertConfigInfo replaces the row wholesale, while updateUser and updateProxy change
 * some columns through replaceConfigContent; queryConfigInfo reads the first row back into a
 * ConfigInfo. The writing methods and the query are synchronized on the instance and share one
 * lazily built PhoenixDbHelper, so the Context passed on the first call decides the helper every
 * later call uses.
 */
package com.cn21.phoenix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.phoenix.model.ConfigInfo;
import com.cn21.phoenix.utils.Logger;

public class ConfigInfoDao {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private volatile static ConfigInfoDao instance;

    private PhoenixDbHelper dbHelper = null;

    private static final String TAG = ConfigInfoDao.class.getSimpleName();

    /**
     * Checks once without the lock and again inside it, so threads racing on the first call still
     * end up sharing one instance.
     */
    public static ConfigInfoDao getInstance() {
        if (instance == null) {
            synchronized (ConfigInfoDao.class) {
                if (instance == null) {
                    instance = new ConfigInfoDao();
                }
            }
        }
        return instance;
    }


    /**
     * Updates every row with the given columns; if no row changed, the table is treated as empty
     * and a full row is inserted instead. Example: updateUser on an empty table gets 0 from
     * update, adds proxyHost "" and proxyPort 0, inserts, and returns true once insert yields a
     * row id above 0.
     */
    private synchronized boolean replaceConfigContent(Context context, ContentValues values) {
        boolean isReplaceSuccess = false;
        Logger.info(TAG, "Try to replaceConfigInfoContent");
        SQLiteDatabase db = null;
        try {
            db = getDbHelper(context).getWritableDatabase();
            if (!db.isOpen()) {
                Logger.info(TAG, "Config info db not open!");
                return isReplaceSuccess;
            }

            // 更新或插入配置到数据库t_config_info
            db.beginTransaction();

            // The null where clause touches all rows, and the count of changed rows picks between
            // the update and insert paths.
            long updateResult = db.update(PhoenixDbHelper.TB_CONFIG_INFO, values, null, null);
            if (0 == updateResult) {
                Logger.info(TAG, "replaceConfigInfoContent Need to insert a new record.");
                // Clears the table first so the insert leaves a single config row.
                db.delete(PhoenixDbHelper.TB_CONFIG_INFO, null, null);
                // Columns the caller did not supply get defaults, so the new row never lacks user
                // or proxy values.
                if (!values.containsKey("user")) {
                    values.put("user", "");
                }
                if (!values.containsKey("proxyHost")) {
                    values.put("proxyHost", "");
                }
                if (!values.containsKey("proxyPort")) {
                    values.put("proxyPort", 0);
                }
                // insert returns the new row id, or -1 on failure, which the check below treats as
                // failure.
                updateResult = db.insert(PhoenixDbHelper.TB_CONFIG_INFO, null, values);
            }

            Logger.info(TAG, "replaceConfigInfoContent result:" + updateResult);

            // 事务成功
            if (updateResult > 0) {
                // Without this mark, endTransaction in the finally block rolls back the update or
                // insert.
                db.setTransactionSuccessful();
                isReplaceSuccess = true;
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.warn(TAG, "catch Throwable : " + Logger.getStackTraceString(e));
        } finally {
            if (db != null) {
                // 事务结束
                db.endTransaction();
            }
        }
        return isReplaceSuccess;
    }



    /**
     * Builds the helper on the first call only; later calls ignore their Context argument.
     */
    private PhoenixDbHelper getDbHelper(Context context) {
        if (null == dbHelper) {
            dbHelper = new PhoenixDbHelper(context);
        }
        return dbHelper;
    }

    /**
     * 清空配置表后插入新的配置信息
     */
    public synchronized boolean insertConfigInfo(Context context, ConfigInfo configInfo) {
        boolean isSuccess = false;
        long result = 0;
        SQLiteDatabase db = null;

        try {
            db = getDbHelper(context).getWritableDatabase();
            if (!db.isOpen()) {
                return isSuccess;
            }
            // 插入表配置到数据库t_config_info
            db.beginTransaction();
            // Delete and insert share one transaction, so a failed insert also rolls back the
            // delete and the previous row survives.
            db.delete(PhoenixDbHelper.TB_CONFIG_INFO, null, null);
            ContentValues values = new ContentValues();
            values.put("user", configInfo.getUser());
            values.put("proxyHost", configInfo.getProxyHost());
            values.put("proxyPort", configInfo.getProxyPort());

            result = db.insert(PhoenixDbHelper.TB_CONFIG_INFO, null, values);
            if (result > 0) {
                db.setTransactionSuccessful();
            }
            Logger.info(TAG, "insertConfigInfo 数据库插入 configInfo ：" + result);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.warn(TAG, "catch Throwable : " + Logger.getStackTraceString(e));
        } finally {
            if (db != null) {
                // 事务结束
                db.endTransaction();
            }
        }
        // Success is judged by the insert's row id; -1 or an exception leaves result at or below
        // 0.
        if (result > 0) {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Changes only the user column, creating the row with empty proxy defaults when none exists.
     */
    public boolean updateUser(Context context, String user) {
        ContentValues values = new ContentValues();
        values.put("user", user);
        return replaceConfigContent(context, values);
    }


    /**
     * Returns null when the database is closed, the table is empty or reading fails; otherwise
     * only the first row is read.
     */
    public synchronized ConfigInfo queryConfigInfo(Context context) {
        ConfigInfo configInfo = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {

            db = getDbHelper(context).getWritableDatabase();
            if (!db.isOpen()) {
                return null;
            }

            cursor = db.rawQuery("SELECT * FROM " + PhoenixDbHelper.TB_CONFIG_INFO, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                configInfo = new ConfigInfo();
                configInfo.user = cursor.getString(cursor.getColumnIndex("user"));
                configInfo.proxyHost = cursor.getString(cursor.getColumnIndex("proxyHost"));
                configInfo.proxyPort = cursor.getInt(cursor.getColumnIndex("proxyPort"));
                Logger.info(TAG, "queryConfigInfo: user:" + configInfo.user + ", proxyHost:"
                        + configInfo.proxyHost + ", proxyPort:" + configInfo.proxyPort);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            Logger.warn(TAG, "catch Throwable : " + Logger.getStackTraceString(e));
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return configInfo;
    }

    /**
     * Changes both proxy columns together; an absent row is created with an empty user.
     */
    public boolean updateProxy(Context context, String proxyHost, int proxyPort) {
        ContentValues values = new ContentValues();
        values.put("proxyHost", proxyHost);
        values.put("proxyPort", proxyPort);
        return replaceConfigContent(context, values);
    }

}
