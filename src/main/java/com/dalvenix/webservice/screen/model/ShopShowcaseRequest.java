/*
 * Serializable class without fields; its serialVersionUID fixes the stream version.
 */
package com.dalvenix.webservice.screen.model;

import java.io.Serializable;

/**
 * Query for shop showcases.
 */
public class ShopShowcaseRequest implements Serializable {

	private static final long serialVersionUID = -3267754329254884489L;

}
