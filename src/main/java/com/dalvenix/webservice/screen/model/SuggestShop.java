/*
 * Serializable class with no fields, only a fixed serialVersionUID.
 */
package com.dalvenix.webservice.screen.model;

import java.io.Serializable;

/**
 * A suggested shop.
 */
public class SuggestShop implements Serializable {

	private static final long serialVersionUID = 7153336351177687082L;

}
