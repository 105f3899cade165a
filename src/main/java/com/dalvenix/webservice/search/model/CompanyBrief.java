/*
 * Field-less serializable class carrying only its fixed serialVersionUID.
 */
package com.dalvenix.webservice.search.model;

import java.io.Serializable;

/**
 * Brief of a company.
 */
public class CompanyBrief implements Serializable {

	private static final long serialVersionUID = 1762161633485968193L;

}
