/*
 * Declares a serializable class with no fields, only a fixed serialVersionUID.
 */
package com.dalvenix.webservice.message.admin.model;

import java.io.Serializable;

/**
 * Result of sending a formatted SMS.
 */
public class MobileSmsResult implements Serializable {

    private static final long serialVersionUID = -4843450691681147260L;

}
