/*
 * Field-less serializable class whose only member is a constant serialVersionUID.
 */
package com.dalvenix.webservice.search.request;

import java.io.Serializable;

/**
 * Query for companies.
 */
public class CompanyRequest implements Serializable {

	private static final long serialVersionUID = 7033771630694632063L;

}
