/*
 * Forwards a tap on the restaurant's name to LastEatDetailActivity, which opens the detail screen
 * itself; the listener keeps no state.
 */
package com.evrinor.activity.eat;

import android.view.View;

/** The restaurant's name: opens its details. */
class RestaurantNameClickListener implements View.OnClickListener {
    private final LastEatDetailActivity host;

    RestaurantNameClickListener(LastEatDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.openRestaurantDetail();
    }
}
