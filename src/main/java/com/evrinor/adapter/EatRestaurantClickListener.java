/*
 * Opens RestaurantDetailActivity for the date's restaurant. The date's poisId goes under "shopId",
 * and "hide_btn" is set to true.
 */
package com.evrinor.adapter;

import android.content.Intent;
import android.view.View;

import com.evrinor.activity.eat.RestaurantDetailActivity;
import com.evrinor.bean.LastEatInfo;

/** A published eat date's restaurant name: opens the restaurant's details, without the choose button. */
class EatRestaurantClickListener implements View.OnClickListener {
    private final LastEatInfo eat;

    EatRestaurantClickListener(ReleaseEatAdapter adapter, LastEatInfo eat) {
        this.eat = eat;
    }

    @Override
    public void onClick(View v) {
        // Uses the clicked view's context, so this listener holds no activity reference.
        Intent intent = new Intent(v.getContext(), RestaurantDetailActivity.class);
        intent.putExtra("hide_btn", true);
        intent.putExtra("shopId", eat.getPoisId());
        v.getContext().startActivity(intent);
    }
}
