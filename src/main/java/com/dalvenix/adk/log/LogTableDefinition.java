/*
 * Defines the single click-log table and the SQL pieces used against it: the create statement, an
 * index on the id column, and selection clauses that each have one '?' placeholder for callers to
 * bind. One shared instance carries the table name, which DBRegistry uses as its key and as the
 * URI path. The flag column holds 1 for a log not yet sent, as LogDBOperator writes it. onUpgrade
 * is inherited as a no-op, so a version change leaves this table untouched.
 */
package com.dalvenix.adk.log;

import android.database.sqlite.SQLiteDatabase;

import com.dalvenix.adk.db.TableDefinition;

/**
 * 点击日志表定义。
 *
 */
public final class LogTableDefinition extends TableDefinition {

    /**
     * 表名
     **/
    public static final String TABLE_NAME = "app_click_log";

    /**
     * 主键
     **/
    public static final String FIELD_ID = "id";

    /**
     * 日志时间
     **/
    public static final String FIELD_LOGTIME = "logtime";
    /**
     * 是否已发送
     **/
    public static final String FIELD_HASSEND = "hasread";
    /**
     * 日志内容
     **/
    public static final String FIELD_CONTENT = "content";

    //创建表
    public static final String create_table_sql = "Create table " + TABLE_NAME + "("
            + FIELD_ID + " integer primary key autoincrement,"
            + FIELD_LOGTIME + " text,"
            + FIELD_CONTENT + " text,"
            + FIELD_HASSEND + " integer);";
    //创建索引
    public static final String create_index_sql_id = "CREATE INDEX log_id_index ON " + TABLE_NAME + "(" + FIELD_ID + ")";

    //排序
    public static final String order_by_id = FIELD_ID;

    //根据id查询log
    public static final String sql_findLogs = FIELD_ID + "=? ";

    //查询未发送消息
    public static final String sql_listUnsendLogs = FIELD_HASSEND + "=? ";
    //根据主键删除数据
    public static final String sql_deleteLogById = FIELD_ID + "=? ";

    //查询所有已发送消息
    public static final String sql_listSendlogs = FIELD_HASSEND + "=? ";
    //删除表
    public static final String drop_table_sql = " DROP TABLE IF EXISTS " + TABLE_NAME;
    //根据主键修改消息
    public static final String sql_updateLog = FIELD_ID + "=?";
    /**
     * LogTableDefinition 实例
     **/
    private static final LogTableDefinition INSTANCE = new LogTableDefinition();

    public static LogTableDefinition getInstance() {
        return INSTANCE;
    }

    private LogTableDefinition() {
        this.mTableName = TABLE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The index refers to the table, so it must be created second; both run when DBHelper
        // first creates the database.
        db.execSQL(create_table_sql);
        db.execSQL(create_index_sql_id);
    }
}
