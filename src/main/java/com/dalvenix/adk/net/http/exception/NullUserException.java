/*
 * Checked exception built with no message, so getMessage returns null as inherited from Throwable.
 */
package com.dalvenix.adk.net.http.exception;

/**
 * 未登录错误
 * 
 */
public class NullUserException extends Exception {

	private static final long serialVersionUID = 1L;

	public NullUserException() {
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}

}
