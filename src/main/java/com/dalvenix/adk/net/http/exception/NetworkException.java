/*
 * Unchecked exception that carries only a message; getMessage returns the inherited value
 * unchanged.
 */
package com.dalvenix.adk.net.http.exception;

/**
 * 无网络错误定义
 * 
 */
public class NetworkException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NetworkException(String errMsg) {
		super(errMsg);
	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}
}
