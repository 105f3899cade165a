/*
 * Field-less serializable class with only a fixed serialization version number.
 */
package com.dalvenix.webservice.usercenter.model;

import java.io.Serializable;

/**
 * A registered app.
 */
public class AppRegistInfo implements Serializable {

	private static final long serialVersionUID = 4258821832215525631L;

}
