/*
 * Serializable class declaring no fields, holding only a fixed serialVersionUID for streams.
 */
package com.dalvenix.webservice.usercenter.manage.entity;

import java.io.Serializable;

/**
 * One stored relation of a user role and an app.
 */
public class UcUserroleAppRelation implements Serializable {

	private static final long serialVersionUID = 8074728572412741511L;

}
