/*
 * Serializable base class with no fields, only a fixed serialVersionUID for streams.
 */
package com.dalvenix.webservice.operation.model;

import java.io.Serializable;

/**
 * Base of the operation UI atoms.
 */
public class UIBaseAtom implements Serializable {

    private static final long serialVersionUID = -7908305574789156559L;

}
