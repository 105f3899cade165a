/*
 * Serializable class with no fields; only its serialVersionUID is fixed for serialization.
 */
package com.dalvenix.webservice.message.model;

import java.io.Serializable;

/**
 * Result of pushing a mobile message.
 */
public class MobileMessagePushResult implements Serializable {

	private static final long serialVersionUID = -3424337477830028396L;

}
