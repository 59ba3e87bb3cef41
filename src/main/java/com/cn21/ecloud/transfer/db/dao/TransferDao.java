/*
 * Reads and writes transferTable rows through a shared TransferDatabase. Every method opens the
 * database, does its work and releases it in a finally block, so the open count stays balanced
 * even when SQLite throws. Reads return TransferInfo objects built by the inner TransferCursor,
 * which starts on the first row of a Cursor and moves one row forward per readRecord call.
 */
package com.cn21.ecloud.transfer.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cn21.ecloud.transfer.db.TransferDatabase;
import com.cn21.ecloud.transfer.db.TransferInfo;

import java.util.Iterator;
import java.util.List;

public class TransferDao {
	public TransferDao(TransferDatabase db) {
		this.db = db;
	}
	
    /**
     * Adds a row for a new transfer and returns its recID, or -1 when the insert fails.
     */
    public long insert(String taskName, int transferType, String ctx) {
        // New rows always start with lastState 0 and the current wall-clock time as createTime.
        ContentValues v = new ContentValues();
        v.put("taskName", taskName);
        v.put("transferType", transferType);
        v.put("lastState", 0);
        v.put("createTime", System.currentTimeMillis());
        v.put("contextString", ctx);
        SQLiteDatabase db = this.db.openDatabase();
        try {
            return db.insert("transferTable", null, v);
        } finally {
            this.db.release();
        }
    }

    public boolean updateContextString(long recId, String ctx) {
        ContentValues v = new ContentValues();
        v.put("contextString", ctx);
        // Goes through update, so this is true only when a row with this recID existed.
        return this.update(recId, v) > 0;
    }

    public boolean deleteById(long recId) {
        SQLiteDatabase db = this.db.openDatabase();
        try {
            int ret = db.delete("transferTable", "recID=?", 
                    new String[] { String.valueOf(recId) });
            return ret > 0;
        } finally {
            this.db.release();
        }
    }
    
    /**
     * All deletes share one transaction: if one throws, none are committed. The result counts rows
     * removed, e.g. ids {3, 3, 9} with only row 3 present returns 1, since the second delete of 3
     * matches nothing.
     */
    public int deleteByIds(List<Long> ids) {
        SQLiteDatabase db = this.db.openDatabase();
        int ret = 0;
        try {
            db.beginTransaction();
            for (Long id : ids) {
                ret += db.delete("transferTable", "recID=?", 
                        new String[] { String.valueOf(id) });
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            this.db.release();
        }
        return ret;
    }
    
    /**
     * The caller owns the returned TransferCursor and must close it; null comes back only when
     * query returns null.
     */
    public TransferCursor queryAll() {
        SQLiteDatabase db = this.db.openDatabase();
        try {
            Cursor cursor = db.query("transferTable", new String[] { "*" },
                    null, null, null, null, null);
            return cursor != null ? new TransferCursor(cursor) : null;
        } finally {
            this.db.release();
        }
    }

    /**
     * Reads at most one row, closes its cursor before returning, and returns null when nothing
     * matches.
     */
    public TransferInfo queryById(long recId) {
        SQLiteDatabase db = this.db.openDatabase();
        try {
            Cursor cursor = db.query("transferTable", new String[] { "*" }, "recID=?", 
                    new String[] { String.valueOf(recId) }, null, null, null);
            if (cursor != null) {
                TransferCursor tcursor = new TransferCursor(cursor);
                TransferInfo ret = tcursor.hasNext() ? tcursor.readRecord() : null;
                tcursor.close();
                return ret;
            } else {
                return null;
            }
        } finally {
            this.db.release();
        }
    }

    /**
     * Returns the number of rows changed, 0 or 1 because recID is the primary key.
     */
    private int update(long recId, ContentValues values) {
        SQLiteDatabase db = this.db.openDatabase();
        try {
            return db.update("transferTable", values, "recID=?", 
                    new String[] { String.valueOf(recId) });
        } finally {
            this.db.release();
        }
    }
    
    /**
     * Raw Iterator over a Cursor; hasNext and readRecord both report the end once the cursor is
     * closed or past its last row.
     */
    public class TransferCursor implements Iterator {
        TransferCursor(Cursor cursor) {
            mCursor = cursor;
            // Moving to the first row at once makes hasNext false straight away for an empty
            // result.
            mCursor.moveToFirst();
        }
        
        public void close() {
            mCursor.close();
        }

        public boolean hasNext() {
            return (mCursor.isClosed() == false) && (mCursor.isAfterLast() == false);
        }

        /**
         * Returns a TransferInfo typed as Object because the iterator is raw.
         */
        public Object next() {
            return readRecord();
        }
        
        /**
         * Reads columns by position in create-table order, then advances one row so the next call
         * reads the following record.
         */
        public TransferInfo readRecord() {
            if (mCursor.isClosed() || mCursor.isAfterLast()) {
                return null;
            }
            TransferInfo info = new TransferInfo();
            info.recId = mCursor.getLong(0);
            info.taskName = mCursor.getString(1);
            info.transferType = mCursor.getInt(2);
            info.lastState = mCursor.getInt(3);
            info.createTime = mCursor.getLong(4);
            info.contextString = mCursor.getString(5);
            mCursor.moveToNext();
            return info;
        }

        private Cursor mCursor;

        /**
         * Rows are deleted by recID through the DAO, not through the iterator.
         */
        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
	
	protected TransferDatabase db;
}
