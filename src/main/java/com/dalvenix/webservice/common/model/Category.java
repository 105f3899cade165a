/*
 * Declares a serialVersionUID and nothing else, so instances hold no data.
 */
package com.dalvenix.webservice.common.model;

import java.io.Serializable;

/**
 * A category.
 */
public class Category implements Serializable {

    private static final long serialVersionUID = -2391255910322615627L;

}
