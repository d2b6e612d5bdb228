package com.evrinor.net;

/**
 * Gets a backend reply split by outcome: the data parsed into T (found from the implementing
 * class's type argument), a business error code, an unreadable reply, or a transport error.
 */
public interface MaApiResponseCallback<T> {
    void onBizSuccess(T data);

    void onBizFailed(String errorCode, String errorMessage);

    void onResultFailed(String errorCode, String errorMessage);

    void onNetworkError(String errorMessage);
}
