package com.evrinor.adapter;

import android.view.View;

import com.evrinor.bean.RestaurantInfo;

/** A place's choose button in a place popup: tells the adapter's listener. */
class PopRestaurantChooseListener implements View.OnClickListener {
    private final RestaurantPopAdapter adapter;
    private final RestaurantInfo data;

    PopRestaurantChooseListener(RestaurantPopAdapter adapter, RestaurantInfo data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onRestaurantChosen(data);
        }
    }
}
