package com.evrinor.activity.eat;

import com.evrinor.widget.AreaPopup;

/** A district chosen: the list reloads from page 1 with it (and the cuisine) as the filter. */
class AreaSelectListener implements AreaPopup.OnAreaSelectedListener {
    private final SearchRestaurantActivity host;

    AreaSelectListener(SearchRestaurantActivity host) {
        this.host = host;
    }

    @Override
    public void onAreaSelected(String area, String pio) {
        host.tvArea.setText(area);
        host.areaKeyword = pio;
        host.isSearching = false;
        host.refresh_layout.showRefreshing();
        host.onRefresh();
    }
}
