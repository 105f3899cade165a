/*
 * Serializable class that has no fields, only a constant serialVersionUID for streams.
 */
package com.dalvenix.webservice.message.model;

import java.io.Serializable;

/**
 * Message count of one class of messages.
 */
public class ClassfiedMessageCount implements Serializable {

	private static final long serialVersionUID = 5259434907509393874L;

}
