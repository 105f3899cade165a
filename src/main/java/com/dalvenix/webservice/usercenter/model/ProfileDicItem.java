/*
 * Serializable class without fields, carrying just a constant serialVersionUID for streams.
 */
package com.dalvenix.webservice.usercenter.model;

import java.io.Serializable;

/**
 * An item of the profile data dictionary.
 */
public class ProfileDicItem implements Serializable {

	private static final long serialVersionUID = -3878900216924329212L;

}
