/*
 * Long-click listener that logs the onLongClick tag and consumes the event.
 */
package com.dalvenix.adk.log.support;

import android.view.View;

public abstract class LogSupportOnLongClickListener extends LogSupport
		implements View.OnLongClickListener {

	@Override
	public boolean onLongClick(View v) {
		doLog("onLongClick");
		return true;
	}

}
