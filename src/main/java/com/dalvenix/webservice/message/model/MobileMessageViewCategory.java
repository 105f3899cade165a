/*
 * Serializable class with no fields, pinning its serialization version through serialVersionUID.
 */
package com.dalvenix.webservice.message.model;

import java.io.Serializable;

/**
 * A view category of mobile messages.
 */
public class MobileMessageViewCategory implements Serializable {

	private static final long serialVersionUID = -7784265853106150709L;

}
