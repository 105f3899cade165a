/*
 * Serializable type with no fields, only a fixed serialization version number.
 */
package com.dalvenix.webservice.search.model;

import java.io.Serializable;

/**
 * A recent search of a user.
 */
public class TrackRecentSearch implements Serializable {

	private static final long serialVersionUID = 4055953335087779674L;

}
