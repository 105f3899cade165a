/*
 * Serializable result type without fields; only its serialVersionUID is declared.
 */
package com.dalvenix.webservice.cart.model;

import java.io.Serializable;

/**
 * A page of cart items (see ICartService).
 */
public class CartListResult implements Serializable {

    private static final long serialVersionUID = -6921692654056874783L;

}
