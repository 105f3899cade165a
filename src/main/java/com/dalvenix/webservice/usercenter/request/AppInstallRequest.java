/*
 * Serializable type declaring no fields, only a fixed serialVersionUID for serialization.
 */
package com.dalvenix.webservice.usercenter.request;

import java.io.Serializable;

/**
 * Request to install or uninstall an app.
 */
public class AppInstallRequest implements Serializable {

	private static final long serialVersionUID = -305280293245875187L;

}
