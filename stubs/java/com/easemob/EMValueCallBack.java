/* Stand-in for the Easemob 2.x chat SDK (not served): the callback of an asynchronous call that yields a value. */
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
