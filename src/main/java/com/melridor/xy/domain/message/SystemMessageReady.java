/*
 * Serializable type with no fields, holding only a constant serialVersionUID.
 */
package com.melridor.xy.domain.message;

import java.io.Serializable;

/**
 * Marks a system message as read (see ISystemMessageReadyDao).
 */
public class SystemMessageReady implements Serializable {

	private static final long serialVersionUID = 1739443552384596695L;

}
