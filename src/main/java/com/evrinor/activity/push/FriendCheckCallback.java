package com.evrinor.activity.push;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/** Whether the host has given the viewer something yet: then the chat opens, else flowers are offered. */
class FriendCheckCallback extends LiveReply {

    private final MediaPreviewActivity host;
    private final String targetId;

    FriendCheckCallback(MediaPreviewActivity host, String targetId) {
        super(host);
        this.host = host;
        this.targetId = targetId;
    }

    @Override
    void onReply(String code, String message, String data) throws JSONException {
        if (!ok(code)) {
            Toast.makeText(host, message, Toast.LENGTH_SHORT).show();
            return;
        }
        if (data != null && new JSONObject(data).optInt("count") > 0) {
            host.showChatFragment(targetId);
        } else {
            host.showFlowerDialog(targetId);
        }
    }
}
