/*
 * Serializable class that declares no fields, only a constant serialVersionUID.
 */
package com.melridor.xy.domain;

import java.io.Serializable;

/**
 * Result of a status-only request; callers only check that one came back.
 */
public class Status implements Serializable {

	private static final long serialVersionUID = -8907186339906318643L;

}
