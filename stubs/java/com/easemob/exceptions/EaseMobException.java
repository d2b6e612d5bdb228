/* Stand-in for the Easemob 2.x chat SDK (not served): the error of a blocking chat call. */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    private static final long serialVersionUID = 1L;
    private final int errorCode;

    public EaseMobException(String message) {
        this(-1, message);
    }

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
