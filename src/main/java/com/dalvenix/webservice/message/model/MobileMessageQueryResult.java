/*
 * Declares a field-less serializable class carrying only a fixed serialVersionUID.
 */
package com.dalvenix.webservice.message.model;

import java.io.Serializable;

/**
 * A page of mobile messages.
 */
public class MobileMessageQueryResult implements Serializable {

	private static final long serialVersionUID = -602874923842806510L;

}
