/*
 * Handles the backend's detail reply for a place: JsonResolver normalises and login-checks the
 * JSON, and on code 9000 the data field is parsed into RestaurantInfo and stored on the detail
 * screen before DetailHandler.SHOW is posted; any other code posts FAILED.
 */
package com.evrinor.activity.eat;

import com.evrinor.bean.Callback;
import com.evrinor.bean.RestaurantInfo;
import com.evrinor.utils.JsonResolver;
import com.google.gson.Gson;

import org.json.JSONException;

import java.util.Map;

/** The backend's copy of a place (tty.detail.list.get): becomes the screen's restaurant and is shown. */
class ServerDetailCallback extends Callback {
    private final RestaurantDetailActivity host;

    ServerDetailCallback(RestaurantDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        Map<String, String> reply = JsonResolver.getInstance(host).checkLogin(JsonResolver.changeJson(data));
        if ("9000".equals(reply.get("code"))) {
            // The field is set before the message is sent so the handler finds it filled when SHOW
            // arrives.
            host.restaurantInfo = new Gson().fromJson(reply.get("data"), RestaurantInfo.class);
            host.handler.sendEmptyMessage(DetailHandler.SHOW);
        } else {
            host.handler.sendEmptyMessage(DetailHandler.FAILED);
        }
    }
}
