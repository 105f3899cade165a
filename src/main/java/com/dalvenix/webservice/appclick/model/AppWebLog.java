/*
 * Serializable type with no fields of its own; its serialVersionUID is pinned.
 */
package com.dalvenix.webservice.appclick.model;

import java.io.Serializable;

/**
 * A web log entry sent through IAppWebService.
 */
public class AppWebLog implements Serializable {

	private static final long serialVersionUID = -8302193421795284035L;

}
