/*
 * Serializable class with no fields, only a fixed serialVersionUID.
 */
package com.dalvenix.webservice.user.model;

import java.io.Serializable;

/**
 * Result of a login.
 */
public class LoginResult implements Serializable {

	private static final long serialVersionUID = -6477154724990369625L;

}
