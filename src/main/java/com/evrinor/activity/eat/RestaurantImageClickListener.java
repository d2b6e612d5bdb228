/*
 * Holds no state of its own. Each tap just calls the host's openRestaurantDetail, so what opens is
 * decided there.
 */
package com.evrinor.activity.eat;

import android.view.View;

/** The restaurant's icon: opens its details. */
class RestaurantImageClickListener implements View.OnClickListener {
    private final LastEatDetailActivity host;

    RestaurantImageClickListener(LastEatDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.openRestaurantDetail();
    }
}
