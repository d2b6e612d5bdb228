/* Stand-in for the Easemob 2.x chat SDK (not served): the SDK's checked exception. */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
