/*
 * Holds no paging fields itself; only the serialVersionUID is declared.
 */
package com.dalvenix.webservice.common;

import java.io.Serializable;

/**
 * Paging of a query.
 */
public class PageInfo implements Serializable {

    private static final long serialVersionUID = 9077926645179537627L;

}
