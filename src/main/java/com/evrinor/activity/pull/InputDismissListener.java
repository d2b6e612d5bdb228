package com.evrinor.activity.pull;

import android.content.DialogInterface;
import android.view.View;

/** The input closed: the room's top and bottom bars come back. */
class InputDismissListener implements DialogInterface.OnDismissListener {

    private final NEVideoPlayerActivity host;

    InputDismissListener(NEVideoPlayerActivity host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        host.live_top_layout.setVisibility(View.VISIBLE);
        host.ll_live_bottom_layout.setVisibility(View.VISIBLE);
    }
}
