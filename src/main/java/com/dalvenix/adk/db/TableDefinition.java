/*
 * Base for one table's schema: subclasses set mTableName and create their table in onCreate, while
 * onUpgrade does nothing unless overridden.
 */
package com.dalvenix.adk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库表定义基类。
 *
 */
public abstract class TableDefinition {
    /**表名**/
    protected String mTableName;

    /**获取表名**/
    public String getTableName() {
        return mTableName;
    }

    /**设置表名**/
    public void setTableName(String tableName) {
        mTableName = tableName;
    }

    /**
     * 当创建数据库时。
     */
    public abstract void onCreate(SQLiteDatabase db);

    /**当数据库升级时**/
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
