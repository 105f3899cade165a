/*
 * Serializable type declaring no fields, just a fixed serialization version number.
 */
package com.dalvenix.webservice.message.model;

import java.io.Serializable;

/**
 * A message sent to a mobile client.
 */
public class MobileMessage implements Serializable {

	private static final long serialVersionUID = 2188789885928574666L;

}
