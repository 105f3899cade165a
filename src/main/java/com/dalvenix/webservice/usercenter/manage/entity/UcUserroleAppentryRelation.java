/*
 * Serializable type with no fields beyond a constant serialVersionUID that pins its version.
 */
package com.dalvenix.webservice.usercenter.manage.entity;

import java.io.Serializable;

/**
 * One stored relation of a user role and an app entry.
 */
public class UcUserroleAppentryRelation implements Serializable {

	private static final long serialVersionUID = 7321790227641383056L;

}
