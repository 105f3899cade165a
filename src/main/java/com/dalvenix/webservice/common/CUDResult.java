/*
 * Plain serializable bean set field by field by whoever builds the result; ExistCUDResult inherits
 * all three fields.
 */
package com.dalvenix.webservice.common;

import java.io.Serializable;

/**
 * Result of a create, update or delete call: success, and on failure a code and a message.
 */
public class CUDResult implements Serializable {
    private static final long serialVersionUID = 2985326946824580779L;

    /**
     * Defaults to false, so a result whose setSuccess was never called reads as a failure;
     * resultCode and errorMessage stay null until set.
     */
    private boolean success;
    private String resultCode;
    private String errorMessage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

}
