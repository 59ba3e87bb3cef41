/*
 * Reads and writes the AD_SHOW_DAYS_ENTITY table with plain SQLiteDatabase calls, mapping each
 * column to a field of AdShowDaysEntity. The schema built by createTable and the column names used
 * in values and queryRaw must stay in step, since both refer to columns by literal name. Inserts
 * write the new row id back into the entity, and delete needs that id, so an entity can be deleted
 * only after it was inserted or read back by queryRaw. Instances are made by DaoSession over the
 * database DaoMaster holds.
 */
package com.smarthome.librarysdk.sqlite.create;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.smarthome.librarysdk.sqlite.entity.AdShowDaysEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Table access for AdShowDaysEntity.
 */
public class AdShowDaysEntityDao {
    public static final String TABLENAME = "AD_SHOW_DAYS_ENTITY";

    private final SQLiteDatabase db;

    AdShowDaysEntityDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * AUTOINCREMENT keeps SQLite from reusing the id of a deleted row; the NOT NULL columns match
     * the primitive int and long fields, which always have a value.
     */
    static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"AD_ID\" TEXT,"
                + "\"AD_KEY\" TEXT,"
                + "\"TIMES\" INTEGER NOT NULL,"
                + "\"ALL_TIMES\" INTEGER NOT NULL,"
                + "\"ACT_TRIGGER_NUM\" INTEGER NOT NULL,"
                + "\"DAY_DATE\" TEXT,"
                + "\"SHOW_TIME\" INTEGER NOT NULL);");
    }

    static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    /**
     * _id is left out while the entity has no id, so SQLite assigns the next one; with an id set,
     * that value is written and can clash with an existing row.
     */
    private static ContentValues values(AdShowDaysEntity entity) {
        ContentValues values = new ContentValues();
        if (entity.getId() != null) {
            values.put("_id", entity.getId());
        }
        values.put("AD_ID", entity.getAdId());
        values.put("AD_KEY", entity.getAdKey());
        values.put("TIMES", entity.getTimes());
        values.put("ALL_TIMES", entity.getAllTimes());
        values.put("ACT_TRIGGER_NUM", entity.getActTriggerNum());
        values.put("DAY_DATE", entity.getDayDate());
        values.put("SHOW_TIME", entity.getShowTime());
        return values;
    }

    /** Inserts the row and sets the entity's id; returns the row id, or -1 when nothing was written. */
    public long insert(AdShowDaysEntity entity) {
        long rowId = db.insert(TABLENAME, null, values(entity));
        if (rowId != -1) {
            entity.setId(rowId);
        }
        return rowId;
    }

    /**
     * With CONFLICT_REPLACE an entity whose id already exists overwrites that row instead of
     * failing, e.g. an entity read with id 5 and then changed is saved back into row 5; a null id
     * behaves like insert.
     */
    public long insertOrReplace(AdShowDaysEntity entity) {
        long rowId = db.insertWithOnConflict(TABLENAME, null, values(entity), SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId != -1) {
            entity.setId(rowId);
        }
        return rowId;
    }

    public void delete(AdShowDaysEntity entity) {
        // An id of null means the entity was never stored or read, so there is no row to match.
        if (entity.getId() == null) {
            throw new IllegalArgumentException("Entity has no key");
        }
        db.delete(TABLENAME, "_id = ?", new String[]{String.valueOf(entity.getId())});
    }

    /** Rows matching where (SQL after the table name, e.g. "where AD_ID = ?") with its arguments. */
    public List<AdShowDaysEntity> queryRaw(String where, String... selectionArgs) {
        List<AdShowDaysEntity> list = new ArrayList<>();
        // The where text is appended after a space, so an empty string returns every row; each ?
        // in it is bound to selectionArgs in order.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + TABLENAME + "\" " + where, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                AdShowDaysEntity entity = new AdShowDaysEntity();
                // SELECT * returns every column, so getColumnIndexOrThrow finds each name as long
                // as the table matches createTable.
                entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                entity.setAdId(cursor.getString(cursor.getColumnIndexOrThrow("AD_ID")));
                entity.setAdKey(cursor.getString(cursor.getColumnIndexOrThrow("AD_KEY")));
                entity.setTimes(cursor.getInt(cursor.getColumnIndexOrThrow("TIMES")));
                entity.setAllTimes(cursor.getInt(cursor.getColumnIndexOrThrow("ALL_TIMES")));
                entity.setActTriggerNum(cursor.getInt(cursor.getColumnIndexOrThrow("ACT_TRIGGER_NUM")));
                entity.setDayDate(cursor.getString(cursor.getColumnIndexOrThrow("DAY_DATE")));
                entity.setShowTime(cursor.getLong(cursor.getColumnIndexOrThrow("SHOW_TIME")));
                list.add(entity);
            }
        } finally {
            // Closing in finally releases the cursor even when a column lookup throws.
            cursor.close();
        }
        return list;
    }
}
