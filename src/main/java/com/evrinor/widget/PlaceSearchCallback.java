package com.evrinor.widget;

import com.evrinor.bean.RestaurantInfo;

/** A restaurant or KTV picked for the date: its name, AMap id and place ("lng,lat"). */
class PlaceSearchCallback implements PlaceSearchPop.OnPlacePickedListener {

    private final LiveReleaseLXPop pop;

    PlaceSearchCallback(LiveReleaseLXPop pop) {
        this.pop = pop;
    }

    @Override
    public void onPlacePicked(RestaurantInfo place) {
        pop.destName = place.getName();
        pop.poisId = place.getId();
        pop.fromPage = place.getLocation();
        pop.tvPlace.setText(place.getName());
    }
}
