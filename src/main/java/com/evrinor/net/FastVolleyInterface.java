package com.evrinor.net;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/** Gets a backend reply as {"resultCode":200|204|code,"result":..} (204: ok without data), or the transport error. */
public interface FastVolleyInterface {
    void vResponse(JSONObject response);

    void vError(VolleyError error);
}
