/*
 * Handles the reply to adding a car in TailDetialsActivity: the progress dialog stops first, then
 * code 9000 reloads the car list with true, and any other code shows the reply's message.
 */
package com.evrinor.activity.sfcui;

import com.evrinor.bean.Callback;
import com.evrinor.utils.JsonResolver;
import com.evrinor.widget.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** The car is added: the list is read again (its carId); a refusal is shown. */
class AddCarCallback extends Callback {
    private final TailDetialsActivity host;

    AddCarCallback(TailDetialsActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        host.stopDialog();
        // checkLogin turns the reply JSON into a map of code, message and data.
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(new JSONObject(data));
        if ("9000".equals(reply.get("code"))) {
            host.loadCarList(true);
        } else {
            // Concatenating with "" shows a null message as the text "null" instead of failing;
            // the toast lasts 1000 ms.
            CustomToast.showToast(host, "" + reply.get("message"), 1000);
        }
    }
}
