/*
 * Declares only a serialVersionUID; it carries no offers or paging data.
 */
package com.dalvenix.webservice.favorite.model;

import java.io.Serializable;

/**
 * A page of favorite offers.
 */
public class OfferFavoriteListResult implements Serializable {

	private static final long serialVersionUID = -9022796373018519420L;

}
