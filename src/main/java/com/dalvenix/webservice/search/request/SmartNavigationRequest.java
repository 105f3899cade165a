/*
 * Serializable class declaring no fields; only its serialVersionUID fixes the stream version.
 */
package com.dalvenix.webservice.search.request;

import java.io.Serializable;

/**
 * Query for the smart navigation.
 */
public class SmartNavigationRequest implements Serializable {

	private static final long serialVersionUID = 6563220388720113258L;

}
