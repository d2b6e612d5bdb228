/*
 * Copies the cinema and film picked in PlacePickerPop into LiveReleaseLXPop's fields, storing the
 * cinema's "lng,lat" place in fromPage, and shows "cinema · film" on its place label.
 */
package com.evrinor.widget;

/** A cinema and a film picked for the date. */
class PlacePickerCallback implements PlacePickerPop.OnCinemaPickedListener {

    private final LiveReleaseLXPop pop;

    PlacePickerCallback(LiveReleaseLXPop pop) {
        this.pop = pop;
    }

    @Override
    public void onCinemaPicked(String cinemaId, String cinemaName, String location, String movieId, String movieName) {
        pop.cinemaId = cinemaId;
        pop.cinemaName = cinemaName;
        pop.fromPage = location;
        pop.movieId = movieId;
        pop.movieName = movieName;
        pop.tvPlace.setText(cinemaName + " · " + movieName);
    }
}
