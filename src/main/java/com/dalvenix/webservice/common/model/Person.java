/*
 * Declares only a serialVersionUID, so subclasses inherit no fields from it.
 */
package com.dalvenix.webservice.common.model;

import java.io.Serializable;

/**
 * Base of a person, such as EnterpriseInfo.
 */
public class Person implements Serializable {

    private static final long serialVersionUID = 6488255561890694923L;

}
