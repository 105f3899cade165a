/*
 * Serializable type holding no fields, only its pinned serialVersionUID.
 */
package com.dalvenix.webservice.favorite.model;

import java.io.Serializable;

/**
 * A tag of a favorite item.
 */
public class FavoriteTag implements Serializable {

	private static final long serialVersionUID = 4003377155545844410L;

}
