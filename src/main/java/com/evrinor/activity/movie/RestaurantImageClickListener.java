package com.evrinor.activity.movie;

import android.view.View;

/** The cinema's icon: the cinema and the films it shows. */
class RestaurantImageClickListener implements View.OnClickListener {
    private final LastMovieDetailActivity host;

    RestaurantImageClickListener(LastMovieDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.openCinemaDetails();
    }
}
