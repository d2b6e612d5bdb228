package com.evrinor.net;

import com.android.volley.VolleyError;

/** Gets a backend reply as a {@link SimpleRequest}, or the transport error. */
public interface StringRequestDataListener {
    void onSucess(SimpleRequest data);

    void onError(VolleyError data);
}
