/*
 * Reads the date's film reply. When the model carries a non-empty img URL, that poster is loaded
 * into the host's cinema image view using its photo options.
 */
package com.evrinor.activity.movie;

import com.evrinor.bean.Callback;

import org.json.JSONException;
import org.json.JSONObject;

/** The date's film from the movie site: its poster on the cinema icon. */
class MovieDetailResponseHandler extends Callback {
    private final LastMovieDetailActivity host;

    MovieDetailResponseHandler(LastMovieDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onData(String data) throws JSONException {
        JSONObject reply = new JSONObject(data);
        // optJSONObject returns null instead of throwing, so a missing data or model object leaves
        // the image as it was.
        JSONObject model = reply.optJSONObject("data") == null ? null : reply.optJSONObject("data").optJSONObject("MovieDetailModel");
        if (model != null && !model.optString("img").isEmpty()) {
            host.imageLoader.displayImage(model.optString("img"), host.ivRestaurant, host.photoOptions);
        }
    }
}
