/*
 * Serializable class declaring no fields, only a constant serialVersionUID for stream
 * compatibility.
 */
package com.dalvenix.webservice.operation.model;

import java.io.Serializable;

/**
 * The UI components of an operation page.
 */
public class UIComponentListResult implements Serializable {

    private static final long serialVersionUID = 7192220345621241919L;

}
