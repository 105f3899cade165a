package com.dalvenix.adk.log.service;

import java.util.concurrent.ScheduledFuture;

/**
 * 点击日志的服务类。
 *
 */
public interface LogService {

    /**
     * 追加日志。
     *
     * @param content 日志内容
     */
    void appendLog(String content);

    /**
     * 发送日志。
     */
    void sendLog();

    /**
     * 同步发送日志。
     */
    void syncSendLog();

    /**
     * 开始定时发送日志。
     *
     * @return ScheduledFuture
     */
    ScheduledFuture<?> startSendLogTask();

    /**
     * 结束定时发送日志。
     *
     * @param mScheduledFuture 定时任务
     */
    void cancelSendLogTask(ScheduledFuture<?> mScheduledFuture);

}
