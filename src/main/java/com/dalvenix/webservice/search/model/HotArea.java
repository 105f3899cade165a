/*
 * Serializable class without fields, only a pinned serialVersionUID.
 */
package com.dalvenix.webservice.search.model;

import java.io.Serializable;

/**
 * A hot area.
 */
public class HotArea implements Serializable {

	private static final long serialVersionUID = -8462651307762782537L;

}
