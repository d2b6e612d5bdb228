/*
 * Turns place search results into the restaurant list on the main looper. Every message first
 * stops the pull spinner and shows the footer text again. A page replaces the list when needReload
 * is set and otherwise appends to it, creating the adapter on the first page. The footer then
 * decides whether another page can be asked for. A failure keeps the list and offers a retry in
 * the footer.
 */
package com.evrinor.activity.eat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.evrinor.adapter.RestaurantAdapter;
import com.evrinor.bean.RestaurantInfo;
import com.evrinor.widget.CustomToast;

import java.util.List;

/**
 * Place search replies on the main thread. 1 (obj: the page's places): they join the list (a
 * reload starts it over), and a full page of 30 lets the footer load the next page. -1: the
 * search failed.
 */
class RestaurantHandler extends Handler {
    static final int PAGE = 1, FAILED = -1;
    static final int PAGE_SIZE = 30;

    private final SearchRestaurantActivity host;

    RestaurantHandler(SearchRestaurantActivity host) {
        super(Looper.getMainLooper());
        this.host = host;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        host.refresh_layout.setRefreshing(false);
        host.footerProgress.setVisibility(View.GONE);
        host.footerLoadText.setVisibility(View.VISIBLE);
        if (msg.what == PAGE) {
            List<RestaurantInfo> page = (List<RestaurantInfo>) msg.obj;
            if (host.needReload) {
                host.restaurants.clear();
                host.needReload = false;
            }
            host.restaurants.addAll(page);
            if (host.adapter == null) {
                host.adapter = new RestaurantAdapter(host, host.restaurants, RestaurantAdapter.MODE_EAT);
                host.lvRestaurant.setAdapter(host.adapter);
            } else {
                host.adapter.notifyDataSetChanged();
            }
            // With 30 per page, a page of 12 means the end: the footer is disabled and reads
            // "没有找到餐厅" if nothing was ever loaded. A full 30 advances page by one and enables
            // "加载更多".
            if (page.size() < PAGE_SIZE) {
                host.footerLoadText.setText(host.restaurants.isEmpty() ? "没有找到餐厅" : "没有更多了");
                host.footerLoadText.setEnabled(false);
            } else {
                host.page++;
                host.footerLoadText.setText("加载更多");
                host.footerLoadText.setEnabled(true);
            }
            host.lvRestaurant.setVisibility(View.VISIBLE);
        } else {
            host.footerLoadText.setText("点击重新加载");
            host.footerLoadText.setEnabled(true);
            host.lvRestaurant.setVisibility(View.VISIBLE);
            CustomToast.showToast(host, "餐厅加载失败", 1000);
        }
    }
}
