/*
 * Opens RestaurantDetailActivity for the date's shop, passing its POI id as "shopId" and
 * "hide_btn" as true. Both constructors ignore the adapter and keep only the date, so the listener
 * behaves the same for either list.
 */
package com.evrinor.adapter;

import android.content.Intent;
import android.view.View;

import com.evrinor.activity.eat.RestaurantDetailActivity;
import com.evrinor.bean.LastEatInfo;

/** A date row's restaurant name: opens the restaurant's details, without the choose button. */
class RestaurantClickListener implements View.OnClickListener {
    private final LastEatInfo info;

    RestaurantClickListener(EatAdapter adapter, LastEatInfo info) {
        this.info = info;
    }

    RestaurantClickListener(MyReleaseEatAdapter adapter, LastEatInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), RestaurantDetailActivity.class);
        intent.putExtra("hide_btn", true);
        intent.putExtra("shopId", info.getPoisId());
        v.getContext().startActivity(intent);
    }
}
