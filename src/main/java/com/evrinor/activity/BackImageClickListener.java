package com.evrinor.activity;

import android.view.View;

/** "返回": closes the photo viewer. */
class BackImageClickListener implements View.OnClickListener {
    private final UniversalImageActivity host;

    BackImageClickListener(UniversalImageActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.finish();
    }
}
