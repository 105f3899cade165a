/*
 * Carries only a message with no cause; the fixed serialVersionUID keeps its serialized form
 * compatible.
 */
package com.dalvenix.adk.cache;

/**
 * Checked error of a cache operation.
 */
public class CacheException extends Exception {

	private static final long serialVersionUID = 1L;

	public CacheException(String errMsg) {
		super(errMsg);
	}
}
