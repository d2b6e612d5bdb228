/*
 * Forwards a click on the network control to the host's showNetworkInfo and holds no other state.
 */
package com.evrinor.activity.push;

import android.view.View;

/** 网络: the stream's network figures show. */
class NetworkInfoClickListener implements View.OnClickListener {

    private final MediaPreviewActivity host;

    NetworkInfoClickListener(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.showNetworkInfo();
    }
}
