/*
 * Gives an ObjectResult that carries a GeographicResult its own named, versioned type.
 */
package com.dalvenix.webservice.search.result;

import com.dalvenix.webservice.common.ObjectResult;

public class GeographicResultWrapper extends ObjectResult<GeographicResult> {
	private static final long serialVersionUID = 6906855615601865232L;
}
