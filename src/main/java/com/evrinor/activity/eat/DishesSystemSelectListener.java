package com.evrinor.activity.eat;

import com.evrinor.widget.DishesSystemPopup;

/** A cuisine chosen: the list reloads from page 1 with it (and the district) as the filter. */
class DishesSystemSelectListener implements DishesSystemPopup.OnSelectListener {
    private final SearchRestaurantActivity host;

    DishesSystemSelectListener(SearchRestaurantActivity host) {
        this.host = host;
    }

    @Override
    public void onSelected(String name, String keyword) {
        host.tvDishesSystem.setText(name);
        host.dishesKeyword = keyword;
        host.isSearching = false;
        host.refresh_layout.showRefreshing();
        host.onRefresh();
    }
}
