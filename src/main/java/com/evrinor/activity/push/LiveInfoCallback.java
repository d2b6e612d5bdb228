package com.evrinor.activity.push;

import com.evrinor.bean.LiveChannelInfo;
import com.google.gson.Gson;

/**
 * The host's channel every 30 seconds: the first answer joins the broadcast's chat room (the
 * countdown then starts the stream); later ones pass the audience count on (the heartbeat).
 */
class LiveInfoCallback extends LiveReply {

    private final MediaPreviewActivity host;

    LiveInfoCallback(MediaPreviewActivity host) {
        super(host);
        this.host = host;
    }

    @Override
    void onReply(String code, String message, String data) {
        if (!ok(code) || data == null || host.isFinishing()) {
            return;
        }
        boolean first = host.channelInfo == null;
        host.channelInfo = new Gson().fromJson(data, LiveChannelInfo.class);
        if (first) {
            host.joinChatRoom();
        } else {
            host.updateLiveStatus(host.channelInfo, null);
        }
    }
}
