/*
 * Serializable class with no fields, whose only member is a fixed serialVersionUID.
 */
package com.dalvenix.webservice.usercenter.manage.entity;

import java.io.Serializable;

/**
 * One stored app registration record.
 */
public class UcAppregistinfo implements Serializable {

	private static final long serialVersionUID = -5204051784643573940L;

}
