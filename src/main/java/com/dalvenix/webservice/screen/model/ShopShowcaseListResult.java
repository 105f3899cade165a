/*
 * Declares a field-less serializable class with a fixed serialVersionUID only.
 */
package com.dalvenix.webservice.screen.model;

import java.io.Serializable;

/**
 * A page of shop showcases.
 */
public class ShopShowcaseListResult implements Serializable {

	private static final long serialVersionUID = -5659905464375259376L;

}
