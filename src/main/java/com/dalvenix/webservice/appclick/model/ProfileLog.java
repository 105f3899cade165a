/*
 * Serializable type with no fields of its own, only a pinned serialVersionUID.
 */
package com.dalvenix.webservice.appclick.model;

import java.io.Serializable;

/**
 * A profile log entry of AppProfileLogs.
 */
public class ProfileLog implements Serializable {

	private static final long serialVersionUID = 4590918294016240934L;

}
