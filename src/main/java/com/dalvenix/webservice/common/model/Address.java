/*
 * Serializable class with no fields; only the serialVersionUID is declared.
 */
package com.dalvenix.webservice.common.model;

import java.io.Serializable;

/**
 * An address.
 */
public class Address implements Serializable {

    private static final long serialVersionUID = 3889521338961411446L;

}
