package com.evrinor.activity.pull;

import org.json.JSONException;
import org.json.JSONObject;

/** The heartbeat's channel state: once the broadcast has ended (or the host has no channel), the end screen. */
class RoomInfoCallback extends RoomReply {

    private final NEVideoPlayerActivity host;

    RoomInfoCallback(NEVideoPlayerActivity host) {
        super(host);
        this.host = host;
    }

    @Override
    void onReply(String code, String message, String data) throws JSONException {
        if (!ok(code) || host.isFinishing()) {
            return;
        }
        String status = data == null ? "0" : new JSONObject(data).optString("status");
        if (!"1".equals(status)) {
            host.finish();
            host.startLiveEndActivity();
        }
    }
}
