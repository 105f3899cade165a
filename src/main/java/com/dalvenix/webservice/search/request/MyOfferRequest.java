/*
 * Declares a serializable class with no fields, only a serialVersionUID.
 */
package com.dalvenix.webservice.search.request;

import java.io.Serializable;

/**
 * Query for offers for me.
 */
public class MyOfferRequest implements Serializable {

	private static final long serialVersionUID = -8742064525157646985L;

}
