/*
 * Serializable class with no fields, holding just a fixed serialVersionUID.
 */
package com.dalvenix.webservice.search.request;

import java.io.Serializable;

/**
 * Query for several companies.
 */
public class MultiCompanyRequest implements Serializable {

	private static final long serialVersionUID = 5997889662417905292L;

}
