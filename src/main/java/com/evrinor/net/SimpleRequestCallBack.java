package com.evrinor.net;

import com.lidroid.xutils.exception.HttpException;

/** Gets a successful backend reply's data as text (an object as itself, else {"result":data}); any failure goes to onFailure. */
public interface SimpleRequestCallBack<T> {
    void onSuccess(T s);

    void onFailure(HttpException e, String msg);
}
