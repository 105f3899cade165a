/*
 * Default uncaught-exception handler that turns a crash into an error-log request and hands it to
 * the UnexpectedExceptionCatchService pool for sending. It then passes the exception to whatever
 * default handler existed when this object was created. The send runs on a pool thread, so the
 * handler does not wait for it before delegating.
 */
package com.dalvenix.adk.log.support;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalvenix.adk.TCSettings;
import com.dalvenix.adk.log.LogUtils;
import com.dalvenix.adk.util.UIUtils;
import com.dalvenix.webservice.appclick.model.AppErrorLogs;
import com.dalvenix.webservice.appclick.model.ErrorLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

/**
 * UncaughtException处理类<br/>
 * 捕获后通过线程池发送错误日志。<br/>
 * 
 */
public final class DumpUnexpectedExceptionHandler implements Thread.UncaughtExceptionHandler {

    private UnexpectedExceptionCatchService service = UnexpectedExceptionCatchService.getInstance();

    /**
     * Captured at construction, so the handler must be created before it is installed as the
     * default, as startService does.
     */
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        if (TCSettings.isDebug()) {
            Log.e("UnexpectedException", "UnexpectedException", ex);
        }
        // 创建错误日志
        AppErrorLogs appErrorLogs = createErrorLog(thread, ex);
        // 取得请求参数
        Object requestParams = UIUtils.getRequestParams(appErrorLogs);
        // 获得参数字符串
        String logContent = JSON.toJSONString(requestParams);
        // 创建发送任务
        Runnable task = new UnexpectedExceptionCatchService.SendErrorTask(logContent);
        // 使用线程池发送错误日志
        service.execute(task);

        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }

    }

    /**
     * 创建错误日志
     */
    private AppErrorLogs createErrorLog(Thread thread, Throwable ex) {

        AppErrorLogs appErrorLogs = new AppErrorLogs();

        ErrorLog errorLog = new ErrorLog();
        errorLog.setThreadId(thread.getId());

        errorLog.setThreadName(thread.getName());
        // Epoch milliseconds as a decimal string.
        errorLog.setLogTime(Long.toString(Calendar.getInstance().getTimeInMillis()));

        errorLog.setCause(getCause(ex));

        // Each crash is sent as a one-element errors array.
        ErrorLog[] errors = { errorLog };

        appErrorLogs.setErrors(errors);

        // 设置消息头
        appErrorLogs.setHeader(LogUtils.getHeaderInfo());

        return appErrorLogs;
    }

    private String getCause(Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        // The full trace, including any chained causes, becomes the cause text.
        ex.printStackTrace(writer);
        return stringWriter.toString();
    }
}
