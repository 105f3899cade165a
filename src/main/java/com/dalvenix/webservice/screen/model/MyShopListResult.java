/*
 * Serializable type with no fields, holding only a fixed serialization version.
 */
package com.dalvenix.webservice.screen.model;

import java.io.Serializable;

/**
 * A page of my shops.
 */
public class MyShopListResult implements Serializable {

	private static final long serialVersionUID = -9174287366948936308L;

}
