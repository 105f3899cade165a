/*
 * Typed paged list of app registration records, which adds only a serialization version ID.
 */
package com.dalvenix.webservice.usercenter.manage.entity;

import com.dalvenix.webservice.common.PagedListResult;

public class AppRegistListResult extends PagedListResult<UcAppregistinfo>{

	private static final long serialVersionUID = -9183748830803023577L;
}
