// Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils.http), which no registry serves as a jar.
// Written from the app's callers.
package com.lidroid.xutils.http;

/**
 * The outcome of a successful request.
 */
public class ResponseInfo<T> {

    public final T result;

    /**
     * Only the result is held here, while xUtils' ResponseInfo also gives the status code and
     * headers.
     */
    public ResponseInfo(T result) {
        this.result = result;
    }
}
