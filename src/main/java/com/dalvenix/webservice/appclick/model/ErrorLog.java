/*
 * Serializable holder for one crash report, filled through setters by the code that catches the
 * exception.
 */
package com.dalvenix.webservice.appclick.model;

import java.io.Serializable;

/**
 * One uncaught exception: the thread it happened on, when, and the stack trace.
 */
public class ErrorLog implements Serializable {

	private static final long serialVersionUID = -4290975207287474898L;

	/**
	 * threadId keeps the numeric id and threadName the readable name; both are plain values, so
	 * the record stays meaningful after the thread ends.
	 */
	private long threadId;
	private String threadName;
	private String logTime; // 发生时间
	private String cause; // 异常堆栈

	public long getThreadId() {
		return threadId;
	}

	public void setThreadId(long threadId) {
		this.threadId = threadId;
	}

	public String getThreadName() {
		return threadName;
	}

	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}

	public String getLogTime() {
		return logTime;
	}

	public void setLogTime(String logTime) {
		this.logTime = logTime;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

}
