/*
 * Loads one ride request for USfcDetailsActivity: on code 9000 the data is parsed into tailData
 * and message 1 goes to host.handler to be drawn, and other codes show the reply's message. Click
 * listeners such as ChatClickListener do nothing while tailData is still null.
 */
package com.evrinor.activity.sfcui;

import com.evrinor.bean.Callback;
import com.evrinor.bean.MTailData;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The ride request's detail, kept in tailData and shown (message 1). */
class CallDetailCallback extends Callback {
    private final USfcDetailsActivity host;

    CallDetailCallback(USfcDetailsActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(new JSONObject(data));
        if ("9000".equals(reply.get("code"))) {
            // tailData must be set before the message is sent, because DetailHandler reads it and
            // ignores message 1 while it is null.
            host.tailData = new Gson().fromJson(reply.get("data"), MTailData.class);
            host.handler.sendEmptyMessage(1);
        } else {
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
