// Stand-in for xUtils 2's HttpException (com.lidroid.xutils.exception), which no registry serves as
// a jar. Written from the app's callers.
package com.lidroid.xutils.exception;

/**
 * Why a request failed.
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * There is no exception code here, unlike xUtils' HttpException, which carries one.
     */
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
