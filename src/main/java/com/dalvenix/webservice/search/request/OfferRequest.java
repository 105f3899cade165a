/*
 * Serializable type with no fields beyond its fixed serialization version.
 */
package com.dalvenix.webservice.search.request;

import java.io.Serializable;

/**
 * Query for offers.
 */
public class OfferRequest implements Serializable {

	private static final long serialVersionUID = -6751098630149703119L;

}
