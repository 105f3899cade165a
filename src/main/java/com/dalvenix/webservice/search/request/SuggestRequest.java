/*
 * Serializable type with no fields, just a fixed serialization version number.
 */
package com.dalvenix.webservice.search.request;

import java.io.Serializable;

/**
 * Query for suggested words.
 */
public class SuggestRequest implements Serializable {

	private static final long serialVersionUID = -4072453048275048186L;

}
