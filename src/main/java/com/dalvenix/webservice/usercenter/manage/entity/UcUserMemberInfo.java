/*
 * Serializable type without fields; its serialVersionUID alone fixes the stream version.
 */
package com.dalvenix.webservice.usercenter.manage.entity;

import java.io.Serializable;

/**
 * One stored member info record of a user.
 */
public class UcUserMemberInfo implements Serializable {

	private static final long serialVersionUID = -9025480981076982636L;

}
