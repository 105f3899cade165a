/*
 * Field-less serializable class whose only member is its fixed serialVersionUID.
 */
package com.dalvenix.webservice.message.model;

import java.io.Serializable;

/**
 * A message setting of a user.
 */
public class UserSetting implements Serializable {

	private static final long serialVersionUID = -1628680024061062390L;

}
