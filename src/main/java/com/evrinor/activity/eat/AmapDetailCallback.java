package com.evrinor.activity.eat;

import com.evrinor.bean.Callback;
import com.evrinor.bean.RestaurantInfo;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** An AMap place detail reply: its POI becomes the screen's restaurant and is shown; no POI is a failure. */
class AmapDetailCallback extends Callback {
    private final RestaurantDetailActivity host;

    AmapDetailCallback(RestaurantDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        JSONArray pois = new JSONObject(data).optJSONArray("pois");
        if (pois != null && pois.length() > 0) {
            host.restaurantInfo = new Gson().fromJson(pois.getJSONObject(0).toString(), RestaurantInfo.class);
            host.handler.sendEmptyMessage(DetailHandler.SHOW);
        } else {
            host.handler.sendEmptyMessage(DetailHandler.FAILED);
        }
    }
}
