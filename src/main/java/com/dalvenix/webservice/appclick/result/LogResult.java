/*
 * Carries the outcome of one log call as a success flag and a numeric result code. The no-arg
 * constructor and the shared RESULT_OK instance both mean success with code 200. error() builds a
 * failure with whatever code it is given, and the setters can change either field afterwards.
 */
package com.dalvenix.webservice.appclick.result;

import java.io.Serializable;

public class LogResult implements Serializable {
    private static final long serialVersionUID = 7556925110789570763L;
    
    public static final int CODE_OK = 200;
    public static final int CODE_BAD_REQUEST = 400;
    public static final int CODE_BAD_LENGTH = 401;
    public static final int CODE_BAD_FORMAT = 402;
    public static final int CODE_BAD_SERVICE = 500;
    public static final int CODE_BAD_DEPEND_ENV = 501;

    public static final LogResult RESULT_OK = new LogResult(true, CODE_OK);

    private boolean success;
    private int resultCode;

    public LogResult() {
        this(true, CODE_OK);
    }

    private LogResult(boolean success, int resultCode) {
        this.success = success;
        this.resultCode = resultCode;
    }

    /**
     * Any int is accepted here; the code is not checked against the CODE_ constants above.
     */
    public static LogResult error(int errorCode) {
        return new LogResult(false, errorCode);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

}
