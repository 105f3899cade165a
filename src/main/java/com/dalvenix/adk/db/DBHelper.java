/*
 * Opens the shared SQLite database named in DBDef and hands schema work to every table registered
 * in DBRegistry, both on first creation and on a version bump. Tables therefore have to be
 * registered before the database is first opened, since onCreate runs only once.
 */
package com.dalvenix.adk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    public DBHelper(Context context) {
        super(context, DBDef.DATABASE_NAME, null,
                DBDef.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Null means nothing is registered yet, and the database is then created with no tables.
        List<TableDefinition> tbDefs = DBRegistry.getTableDefinitions();
        if (tbDefs == null || tbDefs.size() == 0) {
            return;
        }

        for (TableDefinition tbDef : tbDefs) {
            tbDef.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVerion, int newVersion) {
        List<TableDefinition> tbDefs = DBRegistry.getTableDefinitions();
        if (tbDefs == null || tbDefs.size() == 0) {
            return;
        }

        for (TableDefinition tbDef : tbDefs) {
            tbDef.onUpgrade(db, oldVerion, newVersion);
        }
    }
}
