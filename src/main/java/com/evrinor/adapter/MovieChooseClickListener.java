package com.evrinor.adapter;

import android.view.View;

import com.evrinor.bean.Movie;

/** A film's choose button in the cinema popup: tells the adapter's listener the film and the cinema. */
class MovieChooseClickListener implements View.OnClickListener {
    private final MoviePopAdapter adapter;
    private final Movie movie;

    MovieChooseClickListener(MoviePopAdapter adapter, Movie movie) {
        this.adapter = adapter;
        this.movie = movie;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onChoose(movie, adapter.cinemaInfo);
        }
    }
}
