package com.evrinor.activity.sfcui;

import android.content.Intent;
import android.view.View;

/** The action button: type 1 withdraws the offer to take the ride; otherwise the car form opens to offer it. */
class ActionClickListener implements View.OnClickListener {
    private final USfcDetailsActivity host;

    ActionClickListener(USfcDetailsActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.callType == 1) {
            host.cancelTake();
        } else {
            Intent take = new Intent(host, TailDetialsActivity.class);
            take.putExtra("callId", host.callId);
            host.startActivity(take);
        }
    }
}
