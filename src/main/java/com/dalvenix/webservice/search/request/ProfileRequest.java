/*
 * Field-less serializable class that carries only a constant serialVersionUID.
 */
package com.dalvenix.webservice.search.request;

import java.io.Serializable;

/**
 * Query of the profile search.
 */
public class ProfileRequest implements Serializable {

	private static final long serialVersionUID = 8073074565942381556L;

}
