/*
 * Runnable that writes a prepared batch of logs through LogDBOperator on a pool thread, catching
 * and logging any exception the insert throws.
 */
package com.dalvenix.adk.log.service;

import android.util.Log;

import com.dalvenix.adk.log.model.SingleLog;

import java.util.List;

public class LogTask implements Runnable {
    private static final String TAG = "LogTask";

    private LogDBOperator mLogDBOperator;
    private List<SingleLog> mSingleLogs;

    public LogTask(List<SingleLog> singleLogs) {
    	mSingleLogs = singleLogs;
        // The operator is fetched when the task is built, not when it runs.
        mLogDBOperator = LogDBOperator.getInstance();
    }

    @Override
    public void run() {
        try {
        	mLogDBOperator.insertLogBatch(mSingleLogs);
        } catch (Exception e) {
            Log.e(TAG, "Log task error, fail to insert the log to database ", e);
        }
    }
}
