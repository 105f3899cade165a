/*
 * Field-less serializable class carrying only a constant serialization version number.
 */
package com.dalvenix.webservice.usercenter.manage.entity;

import java.io.Serializable;

/**
 * One stored user role record.
 */
public class UcDdUserrole implements Serializable {

	private static final long serialVersionUID = 2110371553529951751L;

}
