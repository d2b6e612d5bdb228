package com.evrinor.activity.movie;

import android.view.View;

/** The empty view of "my published movie dates": loads the list again. */
class EmptyViewClickListener implements View.OnClickListener {
    private final MyReleasedMovieActivity host;

    EmptyViewClickListener(MyReleasedMovieActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.loadPage();
    }
}
