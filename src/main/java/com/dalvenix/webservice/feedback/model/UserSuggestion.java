/*
 * Serializable type with no fields, holding only a fixed serialization version number.
 */
package com.dalvenix.webservice.feedback.model;

import java.io.Serializable;

/**
 * A suggestion sent by a user.
 */
public class UserSuggestion implements Serializable {

	private static final long serialVersionUID = 774678826663027296L;

}
