/*
 * Entry point for click logging. appendLog stores a log either directly or through the two-thread
 * pool. sendLog, syncSendLog and startSendLogTask hand pending logs to the scheduled pool for
 * upload, but only while the app-click-log setting is on. Every send task carries the same
 * listener, which deletes the ids a returned result lists, so logs stay stored until a result
 * names them.
 */
package com.dalvenix.adk.log.service;

import android.util.Log;

import com.dalvenix.adk.TCSettings;
import com.dalvenix.adk.log.LogUtils;
import com.dalvenix.adk.log.model.AppLog;
import com.dalvenix.adk.log.model.ReturnResult;
import com.dalvenix.adk.log.model.SingleLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public final class LogServiceImpl implements LogService {

    private static final String TAG = "LogServiceImpl";

    /** LogServiceImpl 实例 **/
    private static LogService instance = new LogServiceImpl();

    private DefaultThreadPoolService collectLogServce;

    private ScheduledThreadPoolService sendLogService;

    /** 日志数据库操作类 **/
    private LogDBOperator mLogDBOperator;

    /**
     * Shared by the one-off and the fixed-rate send tasks; in this class it is the only place that
     * removes stored logs.
     */
    private SendTaskListener listener = new SendTaskListener() {

        @Override
        public void onResult(ReturnResult result) {
            removeLog(result.getIds());
        }
    };

    /**
     * 日志服务类。
     */
    private LogServiceImpl() {
        collectLogServce = DefaultThreadPoolService.getInstance();

        sendLogService = ScheduledThreadPoolService.getInstance();

        // Taken once, when the eager singleton is built. If the application context was missing at
        // that point, this stays null for the life of the singleton.
        mLogDBOperator = LogDBOperator.getInstance();
    }

    public static final LogService getInstance() {
        return instance;
    }

    @Override
    public synchronized void appendLog(String content) {
    	
            // Invalid content is only logged as a warning. In synchronous mode the insert runs on
            // the caller's thread while this method's lock is held; otherwise a LogTask does it on
            // the pool and the call returns at once.
            if (LogUtils.validateLogTag(content)) {
            	List<SingleLog> singleLogs = new ArrayList<SingleLog>();

                SingleLog singleLog = SingleLog.create(content);
                singleLogs.add(singleLog);
                if (TCSettings.isAppendLogSync()) {
                	mLogDBOperator.insertLogBatch(singleLogs);
                } else {
                    LogTask task = new LogTask(singleLogs);
                    collectLogServce.execute(task);
                }
            } else {
                Log.w(TAG, "Log Tag is invalid.");
            }
    	
    }

    private void removeLog(long[] ids) {
        mLogDBOperator.removeByIds(ids);
    }

    private AppLog getAppLog() {
        return mLogDBOperator.listLogs();
    }

    @Override
    public void sendLog() {

        if (!TCSettings.isAppClickLogEnable()) {
            if (TCSettings.isDebug()) {
                Log.d(TAG, "App click log is disabled.");
            }
        } else {
        	SendLogTask task = createSendTask();
            if (task != null) {
                sendLogService.asyncSubmit(task);
            }
        }
    }

    /**
     * 创建发送消息 task
     * @return 没有日志时返回 null
     */
    private SendLogTask createSendTask() {
        long l = System.currentTimeMillis();
        // listLogs always returns an AppLog, so a task is created only when clicks is non-null and
        // non-empty; otherwise null comes back.
        AppLog appLog = getAppLog();
        long c1 = System.currentTimeMillis();
        if (TCSettings.isDebug()) {
            Log.d(TAG, "the time of getapplog:" + (c1 - l));
        }

        SendLogTask task = null;
        if (appLog.getClicks() != null && appLog.getClicks().length != 0) {
            task = new SendLogTask(appLog);
            task.addListener(listener);

        }
        return task;
    }

    @Override
    @Deprecated
    public void syncSendLog() {

        if (!TCSettings.isAppClickLogEnable()) {
            if (TCSettings.isDebug()) {
                Log.d(TAG, "App click log is disabled.");
            }
        } else {
        	SendLogTask task = createSendTask();
            if (task != null) {
                // The only difference from sendLog is syncSubmit in place of asyncSubmit.
                sendLogService.syncSubmit(task);
            }
        }
    }

    @Override
    public ScheduledFuture<?> startSendLogTask() {
        ScheduledFuture<?> mScheduledFuture = null;
        if (!TCSettings.isAppClickLogEnable()) {
            if (TCSettings.isDebug()) {
                Log.d(TAG, "App click log is disabled.");
            }
        } else {
        	// Unlike the one-off path, no logs are read here. The task is handed to schedule, and
        	// the returned future is what cancelSendLogTask needs.
        	SendLogAtFixRateTask task = new SendLogAtFixRateTask();
            task.addListener(listener);
            mScheduledFuture = sendLogService.schedule(task);
        }
        return mScheduledFuture;
    }

    @Override
    public void cancelSendLogTask(ScheduledFuture<?> mScheduledFuture) {
        if (mScheduledFuture != null) {

            // Failures while cancelling are logged and dropped; a null future is ignored.
            try {
            	sendLogService.cancelSendLogTask(mScheduledFuture);
            } catch (Exception e) {
                Log.e(TAG, "Error cancel the send log task.");
            }
        }
    }

}
