/*
 * Holds process-wide greenDAO database access for the sqlite package: one eagerly created
 * instance, a lazily opened writable database named greendaotest, and one cached DaoSession. init
 * must supply a Context before the first getDaoSession or getDao call, because opening the
 * database uses it. closeConnection drops the cached session, so the next getDao creates a fresh
 * one from the same DaoMaster.
 */
package com.smarthome.librarysdk.sqlite;

import android.content.Context;

import com.smarthome.librarysdk.sqlite.create.DaoMaster;
import com.smarthome.librarysdk.sqlite.create.DaoSession;

public class DbManager {
    private static volatile DbManager INSTANCE = new DbManager();
    private static DaoMaster daoSession;
    private static DaoMaster.DevOpenHelper openHelper;
    private static DaoSession dao;
    private Context context;

    public static DbManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public DaoMaster getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "greendaotest", null);
            daoSession = new DaoMaster(helper.getWritableDatabase());
        }
        return daoSession;
    }

    public DaoSession getDao() {
        if (dao == null) {
            if (daoSession == null) {
                daoSession = getDaoSession();
            }
            // The session is cached in a static field, so all callers share one session and its
            // entity cache until clearDao.
            dao = daoSession.newSession();
        }
        return dao;
    }

    public void closeConnection() {
        closeHelper();
        clearDao();
    }

    public void closeHelper() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }

    public void clearDao() {
        if (dao != null) {
            dao.clear();
            dao = null;
        }
    }
}
