/*
 * Handles the film-detail reply. The loading view hides, Gson maps the nested model to
 * MovieDetailInfo, and the host binds it, sets loaded and fades the content in.
 */
package com.evrinor.activity.movie;

import com.evrinor.bean.MovieDetailInfo;
import com.evrinor.widget.CustomToast;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/** The movie site's film ("data"."MovieDetailModel"): shown and faded in. */
class MovieDetailCallback extends AsyncHttpResponseHandler {
    private final MovieDetailsActivity host;

    MovieDetailCallback(MovieDetailsActivity host) {
        this.host = host;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        host.hideLoading();
        MovieDetailInfo info;
        try {
            JSONObject model = new JSONObject(new String(body, "UTF-8")).getJSONObject("data").getJSONObject("MovieDetailModel");
            info = new Gson().fromJson(model.toString(), MovieDetailInfo.class);
        } catch (Exception e) {
            CustomToast.showToast(host, "影片加载失败", 1000);
            return;
        }
        host.bindDetails(info);
        // The flag is set only after bindDetails has returned.
        host.loaded = true;
        host.fadeInContent();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        host.hideLoading();
        CustomToast.showToast(host, "影片加载失败", 1000);
    }
}
