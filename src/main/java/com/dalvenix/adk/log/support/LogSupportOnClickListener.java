/*
 * Click listener that logs the tag of onClick; an overriding subclass is logged only when its
 * override calls super.onClick.
 */
package com.dalvenix.adk.log.support;

import android.view.View;

/**
 * 使用日志支持的onClickListener
 */

public abstract class LogSupportOnClickListener extends LogSupport implements View.OnClickListener {

    @Override
    public void onClick(View arg0) {
        doLog("onClick");
    }
}
