/*
 * Item-click listener that logs the tag of onItemClick, read from the runtime subclass's
 * TraceRecord annotation.
 */
package com.dalvenix.adk.log.support;

import android.view.View;
import android.widget.AdapterView;

/**
 * 页面点击日志支持
 */
public class LogSupportOnItemClickListener extends LogSupport implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        doLog("onItemClick");
    }

}
