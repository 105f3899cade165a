/*
 * Serializable type with no fields beyond a fixed serialization version number.
 */
package com.dalvenix.webservice.message.model;

import java.io.Serializable;

/**
 * A mobile message to create.
 */
public class NewMobileMessage implements Serializable {

	private static final long serialVersionUID = -6307956687872664034L;

}
