/*
 * Finishes the restaurant detail screen without setting a result, unlike the choose button, which
 * returns RESULT_OK.
 */
package com.evrinor.activity.eat;

import android.view.View;

/** The detail screen's own back button. */
class BackClickListener implements View.OnClickListener {
    private final RestaurantDetailActivity host;

    BackClickListener(RestaurantDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.finish();
    }
}
