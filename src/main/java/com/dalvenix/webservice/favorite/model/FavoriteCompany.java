/*
 * Adds nothing to FavoriteBaseItem except a serialVersionUID of its own.
 */
package com.dalvenix.webservice.favorite.model;

/**
 * Company entry in a favorites list.
 */
public class FavoriteCompany extends FavoriteBaseItem {

	private static final long serialVersionUID = 3052300788000325047L;

}
