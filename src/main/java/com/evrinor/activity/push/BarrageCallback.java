package com.evrinor.activity.push;

import android.widget.Toast;

/** The barrage line paid: it flies in the room; short of U-coins, a recharge is offered. */
class BarrageCallback extends LiveReply {

    private final MediaPreviewActivity host;
    private final String content;

    BarrageCallback(MediaPreviewActivity host, String content) {
        super(host);
        this.host = host;
        this.content = content;
    }

    @Override
    void onReply(String code, String message, String data) {
        if (ok(code)) {
            host.sendDanmu(content);
        } else if (short_(code)) {
            host.showRechargeDialog();
        } else {
            Toast.makeText(host, message, Toast.LENGTH_SHORT).show();
        }
    }
}
