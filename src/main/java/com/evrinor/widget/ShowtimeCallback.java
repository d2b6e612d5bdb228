/*
 * Handles the reply to CinemaDetailsPop's showtime request. On success it parses
 * data.cinemaDetailModel and data.movies with Gson and replaces the popup's movie list. It then
 * fills in the address and phone, puts a new MoviePopAdapter on the gallery and makes ll_layout
 * visible. A parse error or an HTTP failure hides the progress bar and shows a load-failure toast
 * without making ll_layout visible.
 */
package com.evrinor.widget;

import android.app.Activity;
import android.view.View;

import com.evrinor.adapter.MoviePopAdapter;
import com.evrinor.bean.CinemaDetailsInfo;
import com.evrinor.bean.Movie;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.List;

/**
 * The cinema popup's showtimes from the movie site: the cinema's address and phone, and its films;
 * a film chosen goes to the popup's listener with the cinema, and the popup closes.
 */
class ShowtimeCallback extends AsyncHttpResponseHandler {
    private final CinemaDetailsPop pop;

    ShowtimeCallback(CinemaDetailsPop pop) {
        this.pop = pop;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        // Hidden first, so it goes away on every outcome, a parse failure included.
        pop.progressBar.setVisibility(View.GONE);
        CinemaDetailsInfo cinema;
        try {
            JSONObject data = new JSONObject(new String(body, "UTF-8")).getJSONObject("data");
            Gson gson = new Gson();
            cinema = gson.fromJson(data.getJSONObject("cinemaDetailModel").toString(), CinemaDetailsInfo.class);
            List<Movie> movies = gson.fromJson(data.getJSONArray("movies").toString(), new TypeToken<List<Movie>>() {
            }.getType());
            // The list is cleared only after both parses succeed, so a bad reply keeps the films
            // already shown.
            pop.movies.clear();
            pop.movies.addAll(movies);
        } catch (Exception e) {
            CustomToast.showToast(pop.context, "影片加载失败", 1000);
            return;
        }
        pop.tv_address.setText(cinema.getAddr());
        pop.tv_tel.setText(cinema.getTel());
        // A new adapter is made on each reply, over the popup's shared movies list and its info.
        pop.adapter = new MoviePopAdapter((Activity) pop.context, pop.movies, pop.info);
        pop.adapter.setListener(new MoviePopAdapter.OnMovieChooseListener() {
            @Override
            public void onChoose(Movie movie, CinemaDetailsInfo detail) {
                // The popup closes first; the chosen movie and detail go on only if a listener is
                // set.
                pop.dismiss();
                if (pop.listener != null) {
                    pop.listener.onMovieSelected(movie, detail);
                }
            }
        });
        pop.gvGallery.setAdapter(pop.adapter);
        pop.ll_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        pop.progressBar.setVisibility(View.GONE);
        CustomToast.showToast(pop.context, "影片加载失败", 1000);
    }
}
