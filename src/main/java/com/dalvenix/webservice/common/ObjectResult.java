/*
 * Declares no fields, so T only types subclasses; nothing of type T is stored here.
 */
package com.dalvenix.webservice.common;

import java.io.Serializable;

/**
 * Base of a result that carries one object of type T.
 */
public class ObjectResult<T> implements Serializable {

    private static final long serialVersionUID = -6123382520340391360L;

}
