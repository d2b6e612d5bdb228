/*
 * Opens the film tapped in the cinema's grid, looked up by position in the host's movies list;
 * that list must be in the adapter's order.
 */
package com.evrinor.activity.movie;

import android.view.View;
import android.widget.AdapterView;

/** A film the cinema shows: its details. */
class MovieItemClickListener implements AdapterView.OnItemClickListener {
    private final CinemaDetailsActivity host;

    MovieItemClickListener(CinemaDetailsActivity host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        host.openMovieDetails(host.movies.get(position));
    }
}
