/*
 * Field-less serializable type whose sole member pins the serialization version number.
 */
package com.dalvenix.webservice.search.result;

import java.io.Serializable;

/**
 * Result of the smart navigation.
 */
public class SmartNavigationResult implements Serializable {

	private static final long serialVersionUID = -7393335495003580320L;

}
