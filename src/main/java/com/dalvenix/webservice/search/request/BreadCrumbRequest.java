/*
 * Serializable class that declares no fields, only a fixed serialVersionUID.
 */
package com.dalvenix.webservice.search.request;

import java.io.Serializable;

/**
 * Query for a category bread crumb.
 */
public class BreadCrumbRequest implements Serializable {

	private static final long serialVersionUID = 5260410799360159389L;

}
