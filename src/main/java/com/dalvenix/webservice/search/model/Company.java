/*
 * Serializable type declaring no fields, just a constant serialVersionUID.
 */
package com.dalvenix.webservice.search.model;

import java.io.Serializable;

/**
 * A company found by a search.
 */
public class Company implements Serializable {

	private static final long serialVersionUID = 6545169856862121314L;

}
