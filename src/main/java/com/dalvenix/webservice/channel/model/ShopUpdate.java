/*
 * Declares only a serialVersionUID; instances carry no data of their own.
 */
package com.dalvenix.webservice.channel.model;

import java.io.Serializable;

/**
 * An update of a shop.
 */
public class ShopUpdate implements Serializable {

	private static final long serialVersionUID = -1566622676683807415L;

}
