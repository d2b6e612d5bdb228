/*
 * Reads an AMap place detail reply. With no "pois" array, or an empty one, it returns and leaves
 * the screen alone. Otherwise the first POI is stored as the host's restaurantInfo, and its first
 * photo URL is loaded into the restaurant icon.
 */
package com.evrinor.activity.eat;

import com.evrinor.R;
import com.evrinor.bean.Callback;
import com.evrinor.bean.RestaurantInfo;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The date's restaurant from AMap's place detail: kept, and its first photo on the restaurant icon. */
class PoiDetailResponseCallback extends Callback {
    private final LastEatDetailActivity host;

    PoiDetailResponseCallback(LastEatDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        JSONArray pois = new JSONObject(data).optJSONArray("pois");
        if (pois == null || pois.length() == 0) {
            return;
        }
        host.restaurantInfo = new Gson().fromJson(pois.getJSONObject(0).toString(), RestaurantInfo.class);
        // Both a null and an empty photo list fall back to the default restaurant drawable.
        if (host.restaurantInfo.getPhotos() != null && !host.restaurantInfo.getPhotos().isEmpty()) {
            host.imageLoader.displayImage(host.restaurantInfo.getPhotos().get(0).getUrl(), host.ivRestaurant, host.imageOptions);
        } else {
            host.ivRestaurant.setImageResource(R.drawable.default_restaurant);
        }
    }
}
