/*
 * publish is the only method that does work: it applies the handler's level filter, builds a tag
 * from the logger name, formats the message text, appends any stack trace and writes one Android
 * log line. flush and close have nothing to release, because each record is written immediately.
 */
package com.norrotix.common.utils;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Forwards java.util.logging records to android.util.Log. The tag is the last segment of the
 * logger name, at most 23 characters. Needs no Context, so it can be installed at class-load time.
 */
public class JavaLoggingHandler extends Handler {

	public JavaLoggingHandler() {
		setFormatter(new SimpleFormatter());
	}

	@Override
	public void publish(LogRecord record) {
		if (!isLoggable(record)) {
			return;
		}
		String tag = record.getLoggerName() == null ? "" : record.getLoggerName();
		// lastIndexOf returns -1 when there is no dot, so +1 gives 0 and the whole name is kept;
		// e.g. "a.b.FooBar" becomes "FooBar".
		tag = tag.substring(tag.lastIndexOf('.') + 1);
		if (tag.length() > 23) {
			tag = tag.substring(0, 23);
		}
		// formatMessage only substitutes the record's parameters into its message; level and time
		// are not added to the text here.
		String message = getFormatter().formatMessage(record);
		if (record.getThrown() != null) {
			message += '\n' + Log.getStackTraceString(record.getThrown());
		}
		Log.println(toAndroidPriority(record.getLevel()), tag, message);
	}

	private static int toAndroidPriority(Level level) {
		// The bands are tested from the highest threshold down, e.g. CONFIG (700) is below INFO
		// (800) but at or above FINE (500), so it maps to DEBUG; FINER and FINEST fall through to
		// VERBOSE.
		int value = level.intValue();
		if (value >= Level.SEVERE.intValue()) {
			return Log.ERROR;
		} else if (value >= Level.WARNING.intValue()) {
			return Log.WARN;
		} else if (value >= Level.INFO.intValue()) {
			return Log.INFO;
		} else if (value >= Level.FINE.intValue()) {
			return Log.DEBUG;
		}
		return Log.VERBOSE;
	}

	@Override
	public void flush() {
	}

	@Override
	public void close() {
	}
}
