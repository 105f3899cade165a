/*
 * Reads and writes click-log rows. Single inserts and all queries go through the ContentResolver
 * at CONTENT_URI. Batch inserts and deletes also reach into the in-process DBProvider for its
 * SQLiteDatabase, so they can wrap the work in a transaction. listLogs gathers every stored row,
 * ordered by id, under a freshly built header. The sent flag is stored inverted, 1 for not sent
 * and 0 for sent, and reading converts it back.
 */
package com.dalvenix.adk.log.service;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.dalvenix.adk.TCBaseApplication;
import com.dalvenix.adk.TCSettings;
import com.dalvenix.adk.db.DBProvider;
import com.dalvenix.adk.db.DBRegistry;
import com.dalvenix.adk.log.LogTableDefinition;
import com.dalvenix.adk.log.LogUtils;
import com.dalvenix.adk.log.model.AppLog;
import com.dalvenix.adk.log.model.SingleLog;
import com.dalvenix.webservice.appclick.model.TerminalLog;

import java.util.ArrayList;
import java.util.List;

/**
 *  日志数据库访问类。
 *
 */
public final class LogDBOperator {
	private static final String TAG = "LogDBOperator";

	// static instance
	private static LogDBOperator instance = null;

	private ContentResolver mResolver;

	// 数据库URI
	public final static Uri CONTENT_URI = Uri.parse("content://" + DBRegistry.DB_PROVIDER_AUTHORITY + "/" + LogTableDefinition.TABLE_NAME);

	private LogDBOperator(ContentResolver resolver) {
		mResolver = resolver;
	}

	/**
	 * Built lazily from the application context. If that context is not yet available, this
	 * returns null and leaves the slot empty, so a later call tries again.
	 */
	public synchronized static LogDBOperator getInstance() {
		if (instance == null) {
			Context context = TCBaseApplication.getInstance();
			if (context != null) {
				instance = new LogDBOperator(context.getContentResolver());
			}
		}

		return instance;
	}

	/**
	 * 插入数据库。
	 * 
	 * @param singleLog
	 * @return 插入记录的Uri
	 */
	public Uri insertLog(SingleLog singleLog) {
		Uri result = null;
		if (singleLog != null) {
			ContentValues cv = createContentValues(singleLog);
			// The URI path is the table name, which is the path DBRegistry registers for this
			// table; that lets the provider resolve it.
			result = mResolver.insert(CONTENT_URI, cv);
		}
		return result;
	}

	public void insertLogBatch(List<SingleLog> singleLogs) {
		// Assumes the provider runs in the same process; getLocalContentProvider returns null
		// otherwise and the cast call fails. The client is released once the batch ends.
		ContentProviderClient client = mResolver.acquireContentProviderClient(DBRegistry.DB_PROVIDER_AUTHORITY);
		DBProvider dbp = (DBProvider)client.getLocalContentProvider();
		SQLiteDatabase db = dbp.getmDbHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			for (SingleLog singleLog : singleLogs) {
				insertLog(singleLog);
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			// Errors are logged, not rethrown, so callers such as LogTask cannot tell that the
			// batch failed.
			Log.e(TAG, "Error insert " + LogTableDefinition.TABLE_NAME + ".", ex);
		} finally {
			if (db != null) {
				db.endTransaction();
			}
			client.release();
		}
	}

	/**
	 * 创建 {@link ContentValues}。
	 * 
	 * @param singleLog
	 * @return 日志对应的 ContentValues
	 */
	private ContentValues createContentValues(SingleLog singleLog) {
		ContentValues cv = new ContentValues();

		cv.put(LogTableDefinition.FIELD_LOGTIME, singleLog.getLogTime());
		// Inverted encoding: a sent log is stored as 0 and an unsent one as 1. createSinglelog
		// undoes this, so the two places must change together. The id is left out so the
		// autoincrement column assigns it.
		cv.put(LogTableDefinition.FIELD_HASSEND, (singleLog.fetchHasSend()) ? 0 : 1);
		cv.put(LogTableDefinition.FIELD_CONTENT, singleLog.getContent());

		return cv;
	}

	public void removeByIds(long[] ids) {
		long t0 = System.currentTimeMillis();
		if (TCSettings.isDebug()) {
			Log.i(TAG, "Begin remove Log by ids.");
		}
		ContentProviderClient client = mResolver.acquireContentProviderClient(DBRegistry.DB_PROVIDER_AUTHORITY);
		DBProvider dbp = (DBProvider)client.getLocalContentProvider();
		SQLiteDatabase db = dbp.getmDbHelper().getWritableDatabase();
		db.beginTransaction();
		try {
			// Each id gets its own delete, bound to the single placeholder in sql_deleteLogById.
			// An id with no matching row deletes nothing, and an empty array commits an empty
			// transaction.
			for (long id : ids) {
				String[] whereArgs = new String[] { Long.toString(id) };
				db.delete(LogTableDefinition.TABLE_NAME, LogTableDefinition.sql_deleteLogById, whereArgs);
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			// On failure the transaction ends without being marked successful, so SQLite rolls
			// back every delete in the batch instead of keeping some of them.
			Log.e(TAG, "Error remove " + LogTableDefinition.TABLE_NAME + ".", ex);
		} finally {
			if (db != null) {
				db.endTransaction();
			}
			client.release();
		}

		if (TCSettings.isDebug()) {
			long t1 = System.currentTimeMillis();
			Log.v(TAG, "" + (t1 - t0));
		}
	}

	public AppLog listLogs() {

		TerminalLog header = LogUtils.getHeaderInfo();
		List<SingleLog> singleLogs = querySingleLogs();
		AppLog appLog = new AppLog();

		appLog.setHeader(header);
		// When there are no rows, clicks stays null, which createSendTask treats as nothing to
		// send.
		if (singleLogs == null || singleLogs.size() == 0) {
			// 没有日志时不设置clicks
		} else {
			SingleLog[] slogs = new SingleLog[singleLogs.size()];
			slogs = singleLogs.toArray(slogs);
			appLog.setClicks(slogs);
		}

		return appLog;
	}

	/**
	 * 查询日志信息
	 */
	private List<SingleLog> querySingleLogs() {
		String[] projection = null;
		String where = null;
		String[] selectionArgs = null;
		// Ordering by the bare id column sorts ascending, so the oldest insert comes first. The
		// null selection means every row, sent or not.
		String orderBy = LogTableDefinition.order_by_id;

		return queryList(projection, where, selectionArgs, orderBy);
	}

	private List<SingleLog> queryList(String[] projection, String where, String[] selectionArgs, String orderBy) {
		List<SingleLog> singleLogs = null;
		Cursor cursor = this.mResolver.query(CONTENT_URI, projection, where, selectionArgs, orderBy);
		// Returns null, not an empty list, when the provider gives no cursor or the table is
		// empty. The cursor is closed in both cases.
		if (cursor == null || !cursor.moveToFirst()) {
			if (cursor != null) {
				cursor.close();
			}

			return singleLogs;
		}

		cursor.moveToFirst();

		singleLogs = transferSingleLogList(cursor);

		cursor.close();

		return singleLogs;
	}

	private List<SingleLog> transferSingleLogList(Cursor cursor) {
		List<SingleLog> singlelogList = new ArrayList<SingleLog>();

		while (!cursor.isAfterLast()) {
			SingleLog singlog = createSinglelog(cursor);
			if (singlog != null) {
				singlelogList.add(singlog);
			}

			cursor.moveToNext();
		}
		return singlelogList;
	}

	private SingleLog createSinglelog(Cursor cursor) {
		long id = cursor.getLong(cursor.getColumnIndex(LogTableDefinition.FIELD_ID));
		String logTime = cursor.getString(cursor.getColumnIndex(LogTableDefinition.FIELD_LOGTIME));
		int hasSend = cursor.getInt(cursor.getColumnIndex(LogTableDefinition.FIELD_HASSEND));
		String content = cursor.getString(cursor.getColumnIndex(LogTableDefinition.FIELD_CONTENT));
		// The no-argument constructor stamps the current time, which the stored log time then
		// overwrites.
		SingleLog sinlelog = new SingleLog();
		sinlelog.updateId(id);
		sinlelog.setLogTime(logTime);
		sinlelog.updateHasSend(hasSend == 0);
		sinlelog.setContent(content);

		return sinlelog;
	}
}
