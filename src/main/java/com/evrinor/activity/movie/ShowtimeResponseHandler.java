/*
 * Loads a cinema's showtimes. The reply's data holds a cinemaDetailModel object and a movies
 * array, and Gson maps them onto the host's cinemaDetailsInfo and movies list. On success the
 * address and phone are filled in, a new MovieAdapter is set on the grid, and the layout becomes
 * visible.
 */
package com.evrinor.activity.movie;

import android.view.View;

import com.evrinor.adapter.MovieAdapter;
import com.evrinor.bean.CinemaDetailsInfo;
import com.evrinor.bean.Movie;
import com.evrinor.widget.CustomToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.List;

/** The movie site's showtimes of the cinema: its address and phone, and the films it shows. */
class ShowtimeResponseHandler extends AsyncHttpResponseHandler {
    private final CinemaDetailsActivity host;

    ShowtimeResponseHandler(CinemaDetailsActivity host) {
        this.host = host;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        host.hideLoading();
        try {
            JSONObject data = new JSONObject(new String(body, "UTF-8")).getJSONObject("data");
            Gson gson = new Gson();
            host.cinemaDetailsInfo = gson.fromJson(data.getJSONObject("cinemaDetailModel").toString(), CinemaDetailsInfo.class);
            List<Movie> movies = gson.fromJson(data.getJSONArray("movies").toString(), new TypeToken<List<Movie>>() {
            }.getType());
            // The list is cleared and refilled in place, so the same object backs the adapter and
            // the position lookup on a grid click.
            host.movies.clear();
            host.movies.addAll(movies);
        } catch (Exception e) {
            CustomToast.showToast(host, "影片加载失败", 1000);
            return;
        }
        host.tv_address.setText(host.cinemaDetailsInfo.getAddr());
        host.tv_tel.setText(host.cinemaDetailsInfo.getTel());
        host.movieAdapter = new MovieAdapter(host, host.movies);
        host.gvGallery.setAdapter(host.movieAdapter);
        host.ll_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        host.hideLoading();
        CustomToast.showToast(host, "影片加载失败", 1000);
    }
}
