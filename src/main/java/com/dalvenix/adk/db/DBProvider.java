/*
 * Resolves every URI to a table through DBRegistry and forwards the call to that table on the
 * database from mDbHelper. A URI with no registered table makes every operation throw
 * IllegalArgumentException from getTableName.
 */
package com.dalvenix.adk.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Content provider over the tables registered in DBRegistry, on authority
 * DBRegistry.DB_PROVIDER_AUTHORITY. The database is opened on first use, not in onCreate, because
 * the tables are registered only in Application.onCreate.
 */
public class DBProvider extends ContentProvider {

    /**
     * Set in onCreate and used by every operation afterwards.
     */
    private DBHelper mDbHelper;

    public DBHelper getmDbHelper() {
        return mDbHelper;
    }

    @Override
    public boolean onCreate() {
        mDbHelper = new DBHelper(getContext());
        return true;
    }

    private static String getTableName(Uri uri) {
        TableDefinition tbDef = DBRegistry.getTableDefinition(uri);
        if (tbDef == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return tbDef.getTableName();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = getTableName(uri);
        // Reads also go through getWritableDatabase.
        return mDbHelper.getWritableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // A table named app_cache gives "vnd.android.cursor.dir/vnd." plus the authority plus
        // ".app_cache".
        return "vnd.android.cursor.dir/vnd." + DBRegistry.DB_PROVIDER_AUTHORITY + "." + getTableName(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTableName(uri);
        long rowId = mDbHelper.getWritableDatabase().insert(table, null, values);
        // SQLite reports a failed insert as -1, returned here as a null Uri; otherwise the row id
        // is appended, so row 7 gives the table URI followed by "/7".
        return rowId == -1 ? null : ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTableName(uri);
        // Returns the number of rows deleted; a null selection deletes every row of the table.
        return mDbHelper.getWritableDatabase().delete(table, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTableName(uri);
        return mDbHelper.getWritableDatabase().update(table, values, selection, selectionArgs);
    }
}
