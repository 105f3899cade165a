/*
 * Callback that doSendLog invokes with a result whose send succeeded.
 */
package com.dalvenix.adk.log.service;

import com.dalvenix.adk.log.model.ReturnResult;

/**
 * 发送任务回馈
 */
public interface SendTaskListener {
    public void onResult(ReturnResult result);
}
