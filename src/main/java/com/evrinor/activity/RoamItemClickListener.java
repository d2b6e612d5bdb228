package com.evrinor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evrinor.adapter.NearDataAdapter;

/** A tap on a companion of the roam list opens their profile (the footer row is no companion). */
class RoamItemClickListener implements AdapterView.OnItemClickListener {
    private final CityRoamActivity host;

    RoamItemClickListener(CityRoamActivity host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < host.nearList.size()) {
            NearDataAdapter.openDetails(host, host.nearList.get(position));
        }
    }
}
