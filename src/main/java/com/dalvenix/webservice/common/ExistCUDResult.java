/*
 * Inherits success, resultCode and errorMessage from CUDResult and adds no fields.
 */
package com.dalvenix.webservice.common;

/**
 * Result of an existence check.
 */
public class ExistCUDResult extends CUDResult {

    private static final long serialVersionUID = 3017375220482498139L;

}
