package com.evrinor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evrinor.widget.FilterPopupWindow;

/** The filter button: 全部 / 男 / 女 reloads the roam list from page 1 with that sex. */
class RoamFilterClickListener implements View.OnClickListener {
    /** The request's sex for each filter row, in the order of sexFilterItems. */
    static final String[] SEXES = {"", "man", "woman"};

    private final CityRoamActivity host;

    RoamFilterClickListener(CityRoamActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.filterPopup = new FilterPopupWindow(host, host.sexFilterItems, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                host.filterPopup.dismiss();
                if (position < 0 || position >= SEXES.length) {
                    return;
                }
                host.canLoadMore = true;
                host.listview.setSelection(0);
                host.mSwipeLayout.setRefreshing(true);
                host.loadNearList(1, true, SEXES[position]);
            }
        });
        host.filterPopup.showAsDropDown(v);
    }
}
