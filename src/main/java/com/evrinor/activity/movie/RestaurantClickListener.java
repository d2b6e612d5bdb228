package com.evrinor.activity.movie;

import android.view.View;

/** The cinema's name: the cinema and the films it shows. */
class RestaurantClickListener implements View.OnClickListener {
    private final LastMovieDetailActivity host;

    RestaurantClickListener(LastMovieDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.openCinemaDetails();
    }
}
