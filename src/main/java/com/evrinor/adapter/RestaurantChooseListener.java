/*
 * Answers the search screen: the chosen RestaurantInfo goes into the result under "restaurantInfo"
 * with RESULT_OK, and then the screen finishes.
 */
package com.evrinor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrinor.bean.RestaurantInfo;

/** A place's "吃这家" / "去这家": the search screen answers with the place and closes. */
class RestaurantChooseListener implements View.OnClickListener {
    private final RestaurantAdapter adapter;
    private final RestaurantInfo data;

    RestaurantChooseListener(RestaurantAdapter adapter, RestaurantInfo data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context must be the Activity that was started for a result, because the
        // cast fails otherwise.
        Activity screen = (Activity) adapter.context;
        Intent intent = new Intent();
        intent.putExtra("restaurantInfo", data);
        screen.setResult(Activity.RESULT_OK, intent);
        screen.finish();
    }
}
