/*
 * A field-less serializable type whose serialVersionUID stays fixed.
 */
package com.dalvenix.webservice.common.model;

import java.io.Serializable;

/**
 * A contact.
 */
public class Contact implements Serializable {

    private static final long serialVersionUID = 631200871636111610L;

}
