package com.evrinor.activity;

import android.content.Intent;
import android.view.View;

/** The city button opens the city list; the city picked comes back to onActivityResult. */
class SeekAddrCityClickListener implements View.OnClickListener {
    private final SeekAddrActivity host;

    SeekAddrCityClickListener(SeekAddrActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.startActivityForResult(new Intent(host, CityActivity.class), host.cityRequestCode);
    }
}
