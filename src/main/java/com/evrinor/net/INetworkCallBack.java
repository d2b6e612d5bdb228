package com.evrinor.net;

import com.android.volley.VolleyError;

/** Gets a backend reply as {"code":200,"message":..,"data":..} (integer code, 200 = ok), or the transport error. */
public interface INetworkCallBack {
    void onSuccess(String response);

    void onError(VolleyError error);
}
