/*
 * Callable that sends the log given at construction and returns the ReturnResult, or null when
 * that log is empty, so it fits the submit methods of ScheduledThreadPoolService.
 */
package com.dalvenix.adk.log.service;

import com.dalvenix.adk.log.model.AppLog;
import com.dalvenix.adk.log.model.ReturnResult;

import java.util.concurrent.Callable;

/**
 * 执行时发送创建时传入的日志<br/>
 * 
 */
public class SendLogTask extends SendLogBase implements Callable<ReturnResult> {

    public SendLogTask(AppLog appLog) {
        super(appLog);
    }

    @Override
    public ReturnResult call() throws Exception {
        // 发送日志
        ReturnResult rtResult = doSendLog();

        return rtResult;
    }
}
