package com.evrinor.activity.ktv;

import android.view.View;

/** The KTV detail screen's own back button. */
class BackClickListener implements View.OnClickListener {
    private final KtvDetailActivity host;

    BackClickListener(KtvDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.finish();
    }
}
