/*
 * Serializable class with no list or paging fields; only its serialVersionUID is declared.
 */
package com.dalvenix.webservice.favorite.model;

import java.io.Serializable;

/**
 * A page of favorite companies.
 */
public class CompanyFavoriteListResult implements Serializable {

	private static final long serialVersionUID = -1730142987879398416L;

}
