package com.evrinor.activity.eat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** "吃这家": the shown restaurant goes back to the search screen, and the detail closes. */
class ChooseClickListener implements View.OnClickListener {
    private final RestaurantDetailActivity host;

    ChooseClickListener(RestaurantDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.restaurantInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("restaurantInfo", host.restaurantInfo);
        host.setResult(Activity.RESULT_OK, intent);
        host.finish();
    }
}
