/* Stand-in for xUtils 2's exception type (com.lidroid.xutils, not served): only used as a type. */
package com.lidroid.xutils.exception;

/** A failed HTTP request, as SimpleRequestCallBack.onFailure reports it. */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
