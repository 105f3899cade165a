/*
 * Serializable type with no fields of its own; the serialVersionUID must stay fixed for
 * compatibility.
 */
package com.dalvenix.webservice.appclick.model;

import java.io.Serializable;

/**
 * A web request profile entry of AppProfileLogs.
 */
public class WebRequestProfileLog implements Serializable {

	private static final long serialVersionUID = 1876632572181650306L;

}
