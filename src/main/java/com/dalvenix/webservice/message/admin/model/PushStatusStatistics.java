/*
 * Serializable class without fields; the explicit serialVersionUID fixes its stream version.
 */
package com.dalvenix.webservice.message.admin.model;

import java.io.Serializable;

/**
 * Statistics of push states.
 */
public class PushStatusStatistics implements Serializable {

    private static final long serialVersionUID = -2593840482869305339L;

}
