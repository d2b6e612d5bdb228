package com.evrinor.activity.eat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A restaurant in the search list: opens its details with the choose button; a choice there
 * comes back to the search screen (request code 19, its REQUEST_CODE_RESTAURANT). The footer is
 * no restaurant.
 */
class RestaurantItemClickListener implements AdapterView.OnItemClickListener {
    static final int REQUEST_CODE_RESTAURANT = 19;

    private final SearchRestaurantActivity host;

    RestaurantItemClickListener(SearchRestaurantActivity host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= host.restaurants.size()) {
            return;
        }
        Intent intent = new Intent(host, RestaurantDetailActivity.class);
        intent.putExtra("shopId", host.restaurants.get(position).getId());
        host.startActivityForResult(intent, REQUEST_CODE_RESTAURANT);
    }
}
