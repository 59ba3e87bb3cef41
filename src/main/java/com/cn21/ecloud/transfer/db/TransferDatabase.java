/*
 * Wraps an SQLiteOpenHelper for the transfer database and shares one writable SQLiteDatabase among
 * callers by counting opens. Callers must call initialize before openDatabase, then pair each
 * openDatabase with a release; the helper is closed when the count returns to zero. The schema, at
 * version 1, holds a table of pending transfers and a table of completed ones.
 */
package com.cn21.ecloud.transfer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TransferDatabase {
	public TransferDatabase() {
		dbName = "transfer.db";
	}
	
	public TransferDatabase(String name) {
		dbName = name;
	}
	
	/**
	 * Creates the helper only once; later calls, even with another context or name, keep the first
	 * helper.
	 */
	public void initialize(Context context) {
		if (helper == null) {
			helper = new TransferDbOpenHelper(context, dbName, null, 1);
		}
	}
	
	class TransferDbOpenHelper extends SQLiteOpenHelper {

		public TransferDbOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Column order here fixes the positions 0 to 5 that TransferCursor.readRecord reads,
			// since queries select "*".
			db.execSQL(
					"create table if not exists transferTable"
								+ "(recID integer primary key autoincrement, "
								+ "taskName varchar(128), transferType int, "
								+ "lastState int, createTime integer, "
								+ "contextString text)"
					);
			
			db.execSQL(
					"create table if not exists completionTable"
								+ "(recID integer primary key autoincrement, "
								+ "taskName varchar(128), transferType int, "
								+ "completeTime integer, localFilePath text, "
								+ "contextString text, contentLength int64)"
					);
		}

		/**
		 * Empty, so raising the version passed in initialize would leave existing tables
		 * unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
	
	/**
	 * Each call bumps the count; only the first call after a full release asks the helper for a
	 * database.
	 */
	public synchronized SQLiteDatabase openDatabase() {
		++openCount;
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		return database;
	}
	
	/**
	 * At zero the cached handle is dropped and the helper closed, so the next openDatabase reopens
	 * it.
	 */
	public synchronized void release() {
		--openCount;
		if (openCount == 0) {
			database = null;
			helper.close();
		}
	}

	private String dbName;
	private TransferDbOpenHelper helper;
	private SQLiteDatabase database;
	private int openCount;
}
