/*
 * Fixed name and schema version for the shared SQLite database.
 */
package com.dalvenix.adk.db;

public interface DBDef {
    /**数据库名称**/
    String DATABASE_NAME = "Melridor_DB";
    /**数据库版本**/
    int DATABASE_VERSION = 2;
}
