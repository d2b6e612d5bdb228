/*
 * Turns a place text search HTTP reply into one message for the search screen's handler. A
 * readable reply with status "1" and a pois array becomes a PAGE message carrying the parsed
 * RestaurantInfo list. Every other outcome, including transport failures, becomes an empty FAILED
 * message. Both callbacks only post to host.handler, so the list changes on the handler's thread,
 * not here.
 */
package com.evrinor.activity.eat;

import android.util.Log;

import com.evrinor.bean.RestaurantInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** An AMap place text search reply: its POIs (status "1") go to the screen's handler as a page, anything else as a failure. */
class SearchResponseHandler extends AsyncHttpResponseHandler {
    private final SearchRestaurantActivity host;

    SearchResponseHandler(SearchRestaurantActivity host) {
        this.host = host;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        try {
            JSONObject reply = new JSONObject(new String(body, "UTF-8"));
            JSONArray pois = reply.optJSONArray("pois");
            // Both checks must hold; a status other than "1" or a missing pois array drops to the
            // FAILED message after the try block.
            if ("1".equals(reply.optString("status")) && pois != null) {
                List<RestaurantInfo> page = new Gson().fromJson(pois.toString(), new TypeToken<List<RestaurantInfo>>() {
                }.getType());
                host.handler.obtainMessage(RestaurantHandler.PAGE, page).sendToTarget();
                return;
            }
        } catch (JSONException | java.io.UnsupportedEncodingException | RuntimeException e) {
            Log.w("SearchRestaurant", "unreadable place search reply", e);
        }
        host.handler.sendEmptyMessage(RestaurantHandler.FAILED);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        Log.w("SearchRestaurant", "place search failed: " + statusCode, error);
        host.handler.sendEmptyMessage(RestaurantHandler.FAILED);
    }
}
