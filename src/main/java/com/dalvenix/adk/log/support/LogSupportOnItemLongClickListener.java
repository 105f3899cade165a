/*
 * Item long-click listener that logs the tag of onItemLongClick and returns true, marking the
 * event as consumed.
 */
package com.dalvenix.adk.log.support;

import android.view.View;
import android.widget.AdapterView;

public class LogSupportOnItemLongClickListener extends LogSupport implements
        AdapterView.OnItemLongClickListener {

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        doLog("onItemLongClick");
        return true;
    }

}
