/*
 * Defines the SQLite file and schema shared by the three DAOs: a patch download table, a stat
 * report table and a config table, each keyed by an autoincrement _id. onCreate builds all three
 * on a fresh database, and onUpgrade drops and recreates them, so any version change discards
 * stored patches, reports and settings. The table name constants are package-visible so the DAOs
 * name tables without repeating strings.
 */
package com.cn21.phoenix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PhoenixDbHelper extends SQLiteOpenHelper {

    final static String DB_NAME = "DB_Phoenix.db";
    /**
     * Raising this makes the next open run onUpgrade, which empties all three tables.
     */
    private final static int DB_VERSION = 1;
    final static String TB_PATCH_INFO = "t_patch_info";
    final static String TB_STAT_INFO = "t_stat_info";
    final static String TB_CONFIG_INFO = "t_config_info";


    /**
     * No cursor factory is passed, so default cursors are used; the file is opened or created only
     * on the first getWritableDatabase call.
     */
    public PhoenixDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Patch表建表SQL
     */
    private String patchTableSql() {
        // PatchInfoDao matches these column names as literal strings, so renaming a column means
        // changing both places.
        return new StringBuilder("CREATE TABLE ")
                .append(TB_PATCH_INFO)
                .append("(")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")//自增id
                .append("envKey NTEXT , ")//环境key
                .append("status INTEGER, ")//下载状态
                .append("compeleteSize NUMERIC, ")//已经下载长度
                .append("filePath NTEXT, ")//下载文件存储路径
                .append("patID NTEXT , ")//补丁id
                .append("name NTEXT, ")//补丁名称
                .append("type NTEXT, ")//补丁类型
                .append("version NTEXT, ")//补丁版本号
                .append("size NUMERIC, ")//补丁大小
                .append("xchk NTEXT, ")//补丁校验和
                .append("url NTEXT, ")//下载url
                .append("pri INTEGER, ")//补丁优先级
                .append("ec INTEGER, ")//补丁错误码
                .append("extraData TEXT")//附加数据
                .append(")")
                .toString();
    }

    /**
     * 删除表SQL
     */
    private String dropTableSql(String tableName) {
        // IF EXISTS lets onUpgrade run even when a table is missing.
        return new StringBuilder("DROP TABLE IF EXISTS ")
                .append(tableName)
                .toString();
    }

    /**
     * Stat上传信息表
     */
    private String statTableSql() {
        // ec holds the retry count saved by StatInfoDao, and isReport is written as 0 on every
        // save.
        return new StringBuilder("CREATE TABLE ")
                .append(TB_STAT_INFO)
                .append(" (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")//自增id
                .append("patID NTEXT, ")//补丁id
                .append("ec INTEGER, ")//补丁检查错误码
                .append("isReport INTEGER")//是否已经上报
                .append(")")
                .toString();
    }

    private String configTableSql() {
        return new StringBuilder("CREATE TABLE ")
                .append(TB_CONFIG_INFO)
                .append(" (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")//自增id
                .append("user NTEXT, ")//用户id
                .append("proxyHost NTEXT, ")//代理主机
                .append("proxyPort INTEGER")//代理端口
                .append(")")
                .toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(patchTableSql());
        db.execSQL(statTableSql());
        db.execSQL(configTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops come before the creates because CREATE TABLE here has no IF NOT EXISTS and would
        // fail on an existing table.
        db.execSQL(dropTableSql(TB_PATCH_INFO));
        db.execSQL(dropTableSql(TB_STAT_INFO));
        db.execSQL(dropTableSql(TB_CONFIG_INFO));
        db.execSQL(patchTableSql());
        db.execSQL(statTableSql());
        db.execSQL(configTableSql());
    }
}
