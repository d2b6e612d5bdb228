package com.evrinor.activity.eat;

import android.view.View;
import android.widget.AbsListView;

/** Scrolled to the footer while more places may come: the next page loads, as a tap on the footer would. */
class RestaurantScrollListener implements AbsListView.OnScrollListener {
    private final SearchRestaurantActivity host;

    RestaurantScrollListener(SearchRestaurantActivity host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount
                && host.footerLoadText.isEnabled() && "加载更多".contentEquals(host.footerLoadText.getText())) {
            host.footerLoadText.setEnabled(false);
            host.footerLoadText.setText("正在加载...");
            host.footerProgress.setVisibility(View.VISIBLE);
            host.onClick(host.footerLoadText);
        }
    }
}
