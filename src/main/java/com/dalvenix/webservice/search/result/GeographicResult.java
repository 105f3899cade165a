/*
 * Serializable class without fields, carrying only a fixed serialVersionUID value.
 */
package com.dalvenix.webservice.search.result;

import java.io.Serializable;

/**
 * Geographic information.
 */
public class GeographicResult implements Serializable {

	private static final long serialVersionUID = -936822361092009825L;

}
