/*
 * Shared sending logic: doSendLog checks that mAppLog has clicks, posts it as JSON under a
 * "request" key, and pairs the server reply with the ids of the sent clicks. The listener is told
 * only of replies whose result reports success.
 */
package com.dalvenix.adk.log.service;

import com.alibaba.fastjson.JSON;
import com.dalvenix.adk.log.LogUtils;
import com.dalvenix.adk.log.model.AppLog;
import com.dalvenix.adk.log.model.ReturnResult;
import com.dalvenix.adk.util.UIUtils;
import com.dalvenix.webservice.appclick.result.LogResult;

import java.util.HashMap;

/**
 * 发送日志任务
 */
public abstract class SendLogBase {

    private static final String URL = "/log/createAppClickLogs/";

    protected LogDBOperator operator = LogDBOperator.getInstance();

    protected AppLog mAppLog = null;

    /**
     * Only one listener is kept; addListener replaces any earlier one.
     */
    private SendTaskListener listener = null;

    protected SendLogBase(AppLog appLog) {
        mAppLog = appLog;
    }

    public void addListener(SendTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null when the log is null or has no clicks; otherwise returns the result built by
     * sendLog.
     */
    protected ReturnResult doSendLog() {

        ReturnResult rtResult = null;

        if (validLog()) {
            // 发送日志
            rtResult = sendLog(mAppLog);
            // 发送成功给出回馈
            if (listener != null && rtResult != null && rtResult.getLogResult() != null && rtResult.getLogResult().isSuccess()) {
                listener.onResult(rtResult);
            }

        }
        return rtResult;
    }

    private ReturnResult sendLog(AppLog mAppLog2) {
        String params = getSendData(mAppLog2);

        LogResult result = send(UIUtils.generateRequestUrl(URL), LogResult.class, params);

        ReturnResult rtResult = new ReturnResult();

        rtResult.setLogResult(result);

        // Ids follow the order of the clicks array, e.g. clicks with ids 4 and 9 give [4, 9].
        setIds(rtResult, mAppLog2);
        return rtResult;
    }

    private void setIds(ReturnResult rtResult, AppLog mAppLog2) {
        // An empty clicks array leaves the ids unset.
        if (mAppLog2.getClicks().length != 0) {
            long[] ids = new long[mAppLog2.getClicks().length];

            for (int i = 0; i < mAppLog2.getClicks().length; i++) {
                ids[i] = mAppLog2.getClicks()[i].fetchId();
            }

            rtResult.setIds(ids);
        }
    }

    private String getSendData(AppLog mAppLog2) {
        // Wraps the log so the body reads {"request": <log>}.
        HashMap<String, AppLog> appData = new HashMap<String, AppLog>();
        appData.put("request", mAppLog2);
        return JSON.toJSONString(appData);
    }

    private <T> T send(String url, Class<T> cls, String params) {
        return LogUtils.sendRequest(url, cls, params);
    }

    protected boolean validLog() {
        return mAppLog != null && mAppLog.getClicks() != null && mAppLog.getClicks().length != 0;
    }

}
