/*
 * Buffers user action records in the action_v2 table of a UserActionDbHelper database, through one
 * process-wide instance. Beans become rows with action_key, action_time and action_info, the
 * bean's map as JSON, and toBean reads them back with both the parsed map and the raw JSON string.
 * queryRecent fetches up to topN rows, and delete removes rows by the dbId that toBean read from
 * the id column, so it expects beans obtained from a query. Every method opens and closes its own
 * database connection.
 */
package com.cn21.ecloud.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.sdk.log.Logger;
import com.cn21.ecloud.bean.UserActionBeanV2;
import com.cn21.ecloud.database.UserActionDbHelper;
import com.cn21.ecloud.util2.DateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserActionDao {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile UserActionDao instance;
    private UserActionDbHelper dbHelper;
    /**
     * Nothing here sets it to true, so the before/after logging in delete runs only if this value
     * is changed.
     */
    private boolean debugEnabled = false;


    private UserActionDao(Context context) {
        dbHelper = new UserActionDbHelper(context);
    }

    /**
     * Only the Context from the first call builds the helper; later calls return the same instance
     * and ignore their argument.
     */
    public static UserActionDao getInstance(Context context) {
        if (instance == null) {
            synchronized (UserActionDao.class) {
                if (instance == null) {
                    instance = new UserActionDao(context);
                }
            }
        }
        return instance;
    }

    public boolean insert(UserActionBeanV2 actionBean) {
        SQLiteDatabase database = null;
        boolean success = false;
        try {
            database = this.dbHelper
                    .getWritableDatabase();
            ContentValues values = toContentValues(actionBean);
            database
                    .insert("action_v2", null, values);
            Logger.d("UserActionReportHelper", "插入行为数据：" + values.toString());
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.close();
        }
        return success;
    }

    private ContentValues toContentValues(UserActionBeanV2 actionBean) {
        Gson gson = new Gson();
        ContentValues values = new ContentValues();
        values.put("action_key", actionBean.actionKey);
        values.put("action_time", actionBean.actionTime);
        // The whole actionInfoMap is stored as one JSON text column; toBean parses it back with a
        // Map<String, Object> type.
        String actionInfoJson = gson.toJson(actionBean.actionInfoMap);
        values.put("action_info", actionInfoJson);
        return values;
    }

    private UserActionBeanV2 toBean(Cursor cursor) {
        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        UserActionBeanV2 userActionBeanV2 = new UserActionBeanV2();
        // The key column here is id, not _id as in the catalog tables; delete builds its id list
        // from this value.
        userActionBeanV2.dbId = cursor.getInt(cursor.getColumnIndex("id"));
        userActionBeanV2.actionKey = cursor.getString(cursor.getColumnIndex("action_key"));
        userActionBeanV2.actionTime = cursor.getString(cursor.getColumnIndex("action_time"));
        // Gson turns JSON numbers into Double when the target is Map<String, Object>, so numeric
        // values come back as doubles.
        userActionBeanV2.actionInfoMap = gson.fromJson(cursor.getString(cursor.getColumnIndex("action_info")), type);
        userActionBeanV2.actionInfo = cursor.getString(cursor.getColumnIndex("action_info"));
        return userActionBeanV2;
    }

    /**
     * Belongs to the singleton, so the purge in queryRecent runs once per process lifetime.
     */
    private boolean cleanupDone = false;

    public List<UserActionBeanV2> queryRecent(int topN) {
        List<UserActionBeanV2> list = new ArrayList<UserActionBeanV2>();
        // On the first query, purge records older than three days
        if ( ! cleanupDone) {
            cleanupDone = true;
            deleteBefore( 3);
        }

        SQLiteDatabase database = null;
        Cursor cursor = null;

        try {
            database = dbHelper
                    .getWritableDatabase();

            // The limit is passed as text, so topN 50 becomes LIMIT 50; with no ORDER BY the rows
            // come in whatever order SQLite returns them.
            cursor = database.query("action_v2", null,
                    null, null, null, null, null, String.valueOf(topN));
            while (cursor.moveToNext()) {
                list.add(toBean(cursor));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        return list;
    }

    public boolean delete(List<UserActionBeanV2> list) {
        boolean success = false;
        // An empty list touches no database and returns false.
        if (list.size() > 0) {
            String[] idArray = new String[list.size()];
            // Builds one placeholder per bean, so three beans give "id IN (?,?,?)" with their
            // dbIds as the bound values.
            StringBuilder idArgs = new StringBuilder("id IN (");
            int i = 0;
            for (UserActionBeanV2 bean : list) {
                idArray[i] = String.valueOf(bean.dbId);
                idArgs.append(i == 0 ? "?" : ",?");
                i++;
            }
            idArgs.append(")");

            if (debugEnabled) {
                Logger.d("ActionDaoImplV2", "before delete.............");
                logAll();
            }

            SQLiteDatabase database = null;
            try {
                database = this.dbHelper
                        .getWritableDatabase();
                database.delete("action_v2", idArgs.toString(), idArray);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (database != null)
                    database.close();
            }

            if (debugEnabled) {
                Logger.d("ActionDaoImplV2", "after delete.............");
                logAll();
            }
        }
        return success;
    }

    public void deleteBefore(int daysAgo) {
        SQLiteDatabase database = null;
        try {
            database = this.dbHelper
                    .getWritableDatabase();
            // ACTION_TIME matches the action_time column because SQL column names ignore case; the
            // comparison is on text, so it relies on stored times and DateUtil.dateDaysAgo using
            // the same format, one that sorts correctly as a string.
            database.delete("action_v2",
                    "ACTION_TIME<?", new String[]{
                            DateUtil.dateDaysAgo(daysAgo)
                    });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null)
                database.close();
        }
    }

    /**
     * Debug aid that prints every stored row through the logger; delete calls it only when
     * debugEnabled is true.
     */
    public void logAll() {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = this.dbHelper
                    .getWritableDatabase();

            cursor = database.query("action_v2", null,
                    null, null, null, null, null);
            while (cursor.moveToNext()) {
                UserActionBeanV2 bean = toBean(cursor);
                Logger.d("ActionDaoImplV2", "查询行为数据 actionTime:" + bean.actionTime
                        + " actionInfoJson：" + bean.actionInfo.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
    }
}
