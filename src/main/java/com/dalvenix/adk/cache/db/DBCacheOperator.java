/*
 * Stores and reads cache entries, kept apart by an integer type, through the ContentResolver with
 * the where-clauses of CacheTableDefinition. Dates cross as epoch milliseconds through toMillis
 * and getDate, so a null date stays null both ways. Every list query orders by id, so when a key
 * and type occur more than once, load returns the earliest inserted row.
 */
package com.dalvenix.adk.cache.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.dalvenix.adk.cache.CacheEntry;
import com.dalvenix.adk.cache.CacheOperator;
import com.dalvenix.adk.db.DBRegistry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 缓存数据库访问类，all access goes through the resolver to DBProvider.
 *
 */
public final class DBCacheOperator implements CacheOperator {

	// 数据库URI
	public final static Uri CONTENT_URI = Uri.parse("content://" + DBRegistry.DB_PROVIDER_AUTHORITY + "/" + CacheTableDefinition.TABLE_NAME);

	private ContentResolver mResolver;

	public DBCacheOperator(ContentResolver resolver) {
		mResolver = resolver;
	}

	@Override
	public int getCacheSize(int type) {
		// Only the id column is fetched, since just the row count is needed.
		Cursor cursor = mResolver.query(CONTENT_URI, new String[] { CacheTableDefinition.FIELD_ID },
				CacheTableDefinition.sql_byType, new String[] { String.valueOf(type) }, null);
		// A null cursor counts as no rows.
		if (cursor == null) {
			return 0;
		}
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Never null; no rows give an empty list.
	 */
	@Override
	public List<CacheEntry> loadAll(int type) {
		return queryList(CacheTableDefinition.sql_byType, new String[] { String.valueOf(type) });
	}

	@Override
	public void updateAccessTime(CacheEntry entry) {
		Date now = new Date();
		// The in-memory entry and its row get the same instant.
		entry.setHitTime(now);
		ContentValues cv = new ContentValues();
		cv.put(CacheTableDefinition.FIELD_HIT_TIME, now.getTime());
		// Matches by id, so only entries read back from the table, which carry their row id,
		// change a row.
		mResolver.update(CONTENT_URI, cv, CacheTableDefinition.sql_byId, new String[] { String.valueOf(entry.getId()) });
	}

	/**
	 * Null for a null key or when no row matches.
	 */
	@Override
	public CacheEntry load(String entryKey, int type) {
		if (entryKey == null) {
			return null;
		}
		List<CacheEntry> entries = queryList(CacheTableDefinition.sql_byKeyAndType,
				new String[] { entryKey, String.valueOf(type) });
		// Rows come ordered by id, so with duplicates the oldest row is returned.
		return entries.size() > 0 ? entries.get(0) : null;
	}

	@Override
	public int removeExpires(int type) {
		// Compares against the current time in milliseconds: at now = 1000 a row expiring at 999
		// is deleted, one at 1000 is kept, and rows with no expiry are kept.
		return mResolver.delete(CONTENT_URI, CacheTableDefinition.sql_expires,
				new String[] { String.valueOf(type), String.valueOf(System.currentTimeMillis()) });
	}

	@Override
	public int removeAll(int type) {
		return mResolver.delete(CONTENT_URI, CacheTableDefinition.sql_byType, new String[] { String.valueOf(type) });
	}

	@Override
	public int remove(String entryKey, int type) {
		if (entryKey == null) {
			return 0;
		}
		return mResolver.delete(CONTENT_URI, CacheTableDefinition.sql_byKeyAndType,
				new String[] { entryKey, String.valueOf(type) });
	}

	@Override
	public Uri cache(int type, CacheEntry entry) {
		// Always inserts a new row, even when one with the same key and type exists; the type
		// argument is stored, not the entry's own type.
		ContentValues cv = new ContentValues();
		cv.put(CacheTableDefinition.FIELD_KEY, entry.getKey());
		cv.put(CacheTableDefinition.FIELD_CONTENT, entry.getContent());
		cv.put(CacheTableDefinition.FIELD_TYPE, type);
		cv.put(CacheTableDefinition.FIELD_CACHE_TIME, toMillis(entry.getCacheTime()));
		cv.put(CacheTableDefinition.FIELD_EXPIRE_TIME, toMillis(entry.getExpireTime()));
		cv.put(CacheTableDefinition.FIELD_LAST_MODIFIED, toMillis(entry.getLastModified()));
		cv.put(CacheTableDefinition.FIELD_HIT_TIME, toMillis(entry.getHitTime()));
		cv.put(CacheTableDefinition.FIELD_ETAG, entry.getEtag());
		// Null when the insert fails, as DBProvider returns for a row id of -1.
		return mResolver.insert(CONTENT_URI, cv);
	}

	private List<CacheEntry> queryList(String where, String[] selectionArgs) {
		List<CacheEntry> entries = new ArrayList<CacheEntry>();
		// A null projection returns every column, which createEntry reads by name.
		Cursor cursor = mResolver.query(CONTENT_URI, null, where, selectionArgs, CacheTableDefinition.FIELD_ID);
		if (cursor == null) {
			return entries;
		}
		while (cursor.moveToNext()) {
			entries.add(createEntry(cursor));
		}
		cursor.close();
		return entries;
	}

	private CacheEntry createEntry(Cursor cursor) {
		CacheEntry entry = new CacheEntry();
		entry.setId(cursor.getLong(cursor.getColumnIndex(CacheTableDefinition.FIELD_ID)));
		entry.setKey(cursor.getString(cursor.getColumnIndex(CacheTableDefinition.FIELD_KEY)));
		entry.setContent(cursor.getString(cursor.getColumnIndex(CacheTableDefinition.FIELD_CONTENT)));
		entry.setType(cursor.getInt(cursor.getColumnIndex(CacheTableDefinition.FIELD_TYPE)));
		entry.setCacheTime(getDate(cursor, CacheTableDefinition.FIELD_CACHE_TIME));
		entry.setExpireTime(getDate(cursor, CacheTableDefinition.FIELD_EXPIRE_TIME));
		entry.setLastModified(getDate(cursor, CacheTableDefinition.FIELD_LAST_MODIFIED));
		entry.setHitTime(getDate(cursor, CacheTableDefinition.FIELD_HIT_TIME));
		entry.setEtag(cursor.getString(cursor.getColumnIndex(CacheTableDefinition.FIELD_ETAG)));
		return entry;
	}

	private static Date getDate(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		// isNull is checked first so a null column gives a null Date rather than whatever getLong
		// reads.
		return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
	}

	private static Long toMillis(Date date) {
		// A boxed Long lets ContentValues store SQL NULL for a missing date.
		return date != null ? date.getTime() : null;
	}
}
