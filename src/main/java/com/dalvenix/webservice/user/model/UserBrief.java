/*
 * Serializable type declaring no fields, just a constant serialVersionUID.
 */
package com.dalvenix.webservice.user.model;

import java.io.Serializable;

/**
 * Brief of a user.
 */
public class UserBrief implements Serializable {

	private static final long serialVersionUID = 5159709377131406089L;

}
