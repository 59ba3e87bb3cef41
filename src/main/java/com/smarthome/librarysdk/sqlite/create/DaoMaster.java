/*
 * Holds the opened database, defines its single table through AdShowDaysEntityDao, and hands out
 * DaoSession objects over it. The OpenHelper classes create the table on a fresh database and, in
 * DevOpenHelper, rebuild it on upgrade.
 */
package com.smarthome.librarysdk.sqlite.create;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Entry to the ad counters database: its schema, its open helper and its sessions.
 */
public class DaoMaster {
    /**
     * SQLiteOpenHelper compares this with the stored version; raising it makes an existing
     * database go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    private final SQLiteDatabase db;

    public DaoMaster(SQLiteDatabase db) {
        this.db = db;
    }

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        AdShowDaysEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        AdShowDaysEntityDao.dropTable(db, ifExists);
    }

    /**
     * Each call builds a new session and DAO, all sharing this one database.
     */
    public DaoSession newSession() {
        return new DaoSession(db);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A new database has no tables yet, so no IF NOT EXISTS is needed.
            createAllTables(db, false);
        }
    }

    /** Development helper: an upgrade drops and recreates all tables. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping first removes every stored counter; onCreate then builds the empty table
            // again.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
