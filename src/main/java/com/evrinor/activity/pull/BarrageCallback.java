package com.evrinor.activity.pull;

import android.widget.Toast;

/** The barrage line paid: it flies in the room; short of U-coins, a recharge is offered. */
class BarrageCallback extends RoomReply {

    private final NEVideoPlayerActivity host;
    private final String text;

    BarrageCallback(NEVideoPlayerActivity host, String text) {
        super(host);
        this.host = host;
        this.text = text;
    }

    @Override
    void onReply(String code, String message, String data) {
        if (ok(code)) {
            host.sendDanmuMessage(text);
        } else if (short_(code)) {
            host.showRechargePopup();
        } else {
            Toast.makeText(host, message, Toast.LENGTH_SHORT).show();
        }
    }
}
