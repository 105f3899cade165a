/*
 * Periodic job that loads the stored logs and sends them when the network is reachable.
 */
package com.dalvenix.adk.log.service;

import android.content.Context;
import android.util.Log;

import com.dalvenix.adk.TCBaseApplication;
import com.dalvenix.adk.TCSettings;
import com.dalvenix.adk.common.PhoneInfo;

/**
 * 在定时任务发送日志<br/>
 * 
 */
public class SendLogAtFixRateTask extends SendLogBase implements Runnable {

    /**
     * No log is given here; each run loads a fresh one.
     */
    public SendLogAtFixRateTask() {
        super(null);
    }

    @Override
    public void run() {

        // Starts true, so a send is still tried when no application context exists.
        boolean netState = true;
        Context context = TCBaseApplication.getInstance();
        if (context != null) {
            netState = PhoneInfo.checkNetWork(context);
        }
        if (netState) {
            mAppLog = operator.listLogs();
            doSendLog();
            if (TCSettings.isDebug()) {
                Log.d("SendLogAtFixRateTask", "SendLogAtFixRateTask");
            }
        }
    }
}
