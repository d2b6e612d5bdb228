/*
 * Passes a tap on the film name to the host's openMovieDetails.
 */
package com.evrinor.activity.movie;

import android.view.View;

/** The film's name: its details. */
class MovieClickListener implements View.OnClickListener {
    private final LastMovieDetailActivity host;

    MovieClickListener(LastMovieDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.openMovieDetails();
    }
}
