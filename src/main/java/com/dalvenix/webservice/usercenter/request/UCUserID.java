/*
 * Serializable class with no fields, holding only its constant serialVersionUID.
 */
package com.dalvenix.webservice.usercenter.request;

import java.io.Serializable;

/**
 * Id of a user center user.
 */
public class UCUserID implements Serializable {

	private static final long serialVersionUID = -2603680407210549786L;

}
