/*
 * Single instance owning a two-thread pool for error-log uploads. startService installs a
 * DumpUnexpectedExceptionHandler as the default handler, which queues a SendErrorTask here for
 * each crash. endService removes the default handler and shuts the pool down.
 */
package com.dalvenix.adk.log.support;

import android.util.Log;

import com.dalvenix.adk.TCSettings;
import com.dalvenix.adk.log.LogUtils;
import com.dalvenix.adk.log.model.ReturnResult;
import com.dalvenix.adk.log.service.ThreadPoolService;
import com.dalvenix.adk.util.UIUtils;

/**
 * 错误日志上传服务
 */
public final class UnexpectedExceptionCatchService extends ThreadPoolService {

    static final String TAG = "UnexpectedExceptionCatchService";

    private static final UnexpectedExceptionCatchService INSTANCE = new UnexpectedExceptionCatchService();

    private static final boolean DEBUG = TCSettings.isDebug();

    private static final String SEND_EXCEPTION_URL = "/log/createAppErrorLogs/";

    private static final int TIMEOUT = 5000;

    public static UnexpectedExceptionCatchService getInstance() {
        return INSTANCE;
    }

    private UnexpectedExceptionCatchService() {
        // DEFAULT_POOL_SIZE is 2, so two crash reports can upload at once.
        setPoolSize(DEFAULT_POOL_SIZE);
    }

    public static final class SendErrorTask implements Runnable {

        private String mLogContent = null;

        public SendErrorTask(String log) {
            mLogContent = log;
        }

        /**
         * 运行
         */
        @Override
        public void run() {

            // A null content sends nothing.
            if (mLogContent != null) {
                sendCrash(mLogContent);
            }

        }
    }

    private static ReturnResult sendCrash(String log) {

        ReturnResult result = null;

        try {
            // 转义记录中的换行和制表符
            String content = log.replace("\n", "\\n").replace("\t", "\\t");

            // Before posting, each newline and tab in the content becomes a backslash followed by
            // n or t.
            result = LogUtils.sendRequest(UIUtils.generateRequestUrl(SEND_EXCEPTION_URL), ReturnResult.class, content);
        } catch (Exception e) {

            // Failures are only logged and give null; run ignores the result anyway.
            Log.e(TAG, "sendCrash error.", e);
        }

        return result;
    }

    /**
     * 服务开始，设置默认的未捕获异常处理器<br/>
     * 服务状态由该类自己管理
     */
    public final void startService() {

        // 设置crash catch
        Thread.UncaughtExceptionHandler handler = new DumpUnexpectedExceptionHandler();
        // Replaces any existing default handler for all threads; the new one passes each exception on to it.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * 服务停止
     */
    @Override
    public final void endService() {
        // Sets the default handler to null rather than back to the one captured earlier, then
        // waits up to TIMEOUT, 5000 ms, for queued uploads.
        try {
            // 清除捕捉
            Thread.setDefaultUncaughtExceptionHandler(null);
            // 停止线程池任务
            destoryExecutorService(TIMEOUT);
        } catch (Exception e) {
            Log.e(TAG, "Error release the error log sending thread pool.");
        }
    }

}
