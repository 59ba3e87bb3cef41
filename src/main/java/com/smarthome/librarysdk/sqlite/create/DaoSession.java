package com.smarthome.librarysdk.sqlite.create;

import android.database.sqlite.SQLiteDatabase;

import com.smarthome.librarysdk.sqlite.entity.AdShowDaysEntity;

import java.util.List;

/**
 * One session over the ad counters database, with the entity operations the callers use.
 */
public class DaoSession {
    private final AdShowDaysEntityDao adShowDaysEntityDao;

    public DaoSession(SQLiteDatabase db) {
        adShowDaysEntityDao = new AdShowDaysEntityDao(db);
    }

    public AdShowDaysEntityDao getAdShowDaysEntityDao() {
        return adShowDaysEntityDao;
    }

    public long insertOrReplace(AdShowDaysEntity entity) {
        return adShowDaysEntityDao.insertOrReplace(entity);
    }

    public void delete(AdShowDaysEntity entity) {
        adShowDaysEntityDao.delete(entity);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> queryRaw(Class<T> entityClass, String where, String... selectionArgs) {
        if (entityClass != AdShowDaysEntity.class) {
            throw new IllegalArgumentException("No table for " + entityClass);
        }
        return (List<T>) adShowDaysEntityDao.queryRaw(where, selectionArgs);
    }

    /** The session keeps no cached entities, so there is nothing to drop. */
    public void clear() {
    }
}
