/*
 * Defines the SQLite schema of the cache table, its key-and-type index, and the where-clauses
 * DBCacheOperator fills with positional arguments. A single shared instance carries the table name
 * and builds or rebuilds the table through onCreate and onUpgrade. sql_expires matches rows of one
 * type whose expire_time is set and earlier than the given time, so rows without an expire_time
 * never expire.
 */
package com.dalvenix.adk.cache.db;

import android.database.sqlite.SQLiteDatabase;

import com.dalvenix.adk.db.TableDefinition;

/**
 * 缓存表定义。Times are stored as epoch milliseconds; a null column means no date.
 *
 */
public final class CacheTableDefinition extends TableDefinition {

    public static final String TABLE_NAME = "app_cache";

    /**
     * Autoincrement id; DBCacheOperator orders its queries by it, so the earliest inserted row
     * comes first.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_KEY = "cache_key";
    public static final String FIELD_CONTENT = "content";
    public static final String FIELD_TYPE = "cache_type";
    public static final String FIELD_CACHE_TIME = "cache_time";
    /**
     * Null for entries that never expire; sql_expires skips such rows.
     */
    public static final String FIELD_EXPIRE_TIME = "expire_time";
    public static final String FIELD_LAST_MODIFIED = "last_modified";
    /**
     * Set by DBCacheOperator.updateAccessTime to the time of the latest access.
     */
    public static final String FIELD_HIT_TIME = "hit_time";
    public static final String FIELD_ETAG = "etag";

    //创建表
    public static final String create_table_sql = "Create table " + TABLE_NAME + "("
            + FIELD_ID + " integer primary key autoincrement,"
            + FIELD_KEY + " text,"
            + FIELD_CONTENT + " text,"
            + FIELD_TYPE + " integer,"
            + FIELD_CACHE_TIME + " integer,"
            + FIELD_EXPIRE_TIME + " integer,"
            + FIELD_LAST_MODIFIED + " integer,"
            + FIELD_HIT_TIME + " integer,"
            + FIELD_ETAG + " text);";
    //创建索引
    public static final String create_index_sql_key = "CREATE INDEX cache_key_index ON " + TABLE_NAME
            + "(" + FIELD_KEY + "," + FIELD_TYPE + ")";

    //根据类型查询
    public static final String sql_byType = FIELD_TYPE + "=?";
    //根据key和类型查询
    public static final String sql_byKeyAndType = FIELD_KEY + "=? and " + FIELD_TYPE + "=?";
    //根据主键修改
    public static final String sql_byId = FIELD_ID + "=?";
    //过期数据
    public static final String sql_expires = FIELD_TYPE + "=? and " + FIELD_EXPIRE_TIME
            + " is not null and " + FIELD_EXPIRE_TIME + "<?";
    //删除表
    public static final String drop_table_sql = " DROP TABLE IF EXISTS " + TABLE_NAME;

    private static final CacheTableDefinition INSTANCE = new CacheTableDefinition();

    public static CacheTableDefinition getInstance() {
        return INSTANCE;
    }

    private CacheTableDefinition() {
        // The constructor is private, so getInstance is the only way to obtain the definition.
        this.mTableName = TABLE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table is created first because the index refers to it.
        db.execSQL(create_table_sql);
        db.execSQL(create_index_sql_key);
    }

    /**
     * Only a cache, so an upgrade starts it empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets this also run when the table is missing.
        db.execSQL(drop_table_sql);
        onCreate(db);
    }
}
