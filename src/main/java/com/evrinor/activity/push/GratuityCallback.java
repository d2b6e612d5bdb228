package com.evrinor.activity.push;

import android.widget.Toast;

/** Flowers sent to a viewer: the chat with the viewer opens; short of U-coins, a recharge is offered. */
class GratuityCallback extends LiveReply {

    private final MediaPreviewActivity host;
    private final String targetId;

    GratuityCallback(MediaPreviewActivity host, String targetId) {
        super(host);
        this.host = host;
        this.targetId = targetId;
    }

    @Override
    void onReply(String code, String message, String data) {
        host.hideLoading();
        if (ok(code)) {
            Toast.makeText(host, "送花成功", Toast.LENGTH_SHORT).show();
            host.showChatFragment(targetId);
        } else if (short_(code)) {
            host.showRechargeDialog();
        } else {
            Toast.makeText(host, message, Toast.LENGTH_SHORT).show();
        }
    }
}
