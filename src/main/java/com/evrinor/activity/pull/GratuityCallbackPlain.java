/*
 * Reads the reply to flowers sent to the user in to. Success toasts and opens the chat with that
 * user, either short-balance code opens the recharge offer, and anything else shows the server's
 * message.
 */
package com.evrinor.activity.pull;

import android.widget.Toast;

/** Flowers sent: the chat with the user opens; short of U-coins, a recharge is offered. */
class GratuityCallbackPlain extends RoomReply {

    private final NEVideoPlayerActivity host;
    private final String to;

    GratuityCallbackPlain(NEVideoPlayerActivity host, String to) {
        super(host);
        this.host = host;
        this.to = to;
    }

    @Override
    void onReply(String code, String message, String data) {
        host.hideLoading();
        if (ok(code)) {
            Toast.makeText(host, "送花成功", Toast.LENGTH_SHORT).show();
            host.showChatFragment(to);
        } else if (short_(code)) {
            host.showRechargePopup();
        } else {
            Toast.makeText(host, message, Toast.LENGTH_SHORT).show();
        }
    }
}
