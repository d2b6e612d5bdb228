package com.evrinor.activity.push;

import android.content.Intent;

/**
 * The channel update answered. "1" (the host closed the broadcast): the end screen with the likes
 * and U-coins of this broadcast, and the broadcast closes (its stream stops with it). "0" (it
 * could not start) and the heartbeat (null) need nothing more.
 */
class LiveUpdateCallback extends LiveReply {

    private final MediaPreviewActivity host;
    private final String status;

    LiveUpdateCallback(MediaPreviewActivity host, String status) {
        super(host);
        this.host = host;
        this.status = status;
    }

    @Override
    void onReply(String code, String message, String data) {
        if (!"1".equals(status) || host.isFinishing()) {
            return;
        }
        Intent end = new Intent(host, LiveEndActivity.class);
        end.putExtra("likeCount", host.likeCount);
        end.putExtra("uCoinCount", host.totalContribution);
        end.putExtra("liveChannelInfo", host.channelInfo);
        end.putExtra("type", LiveEndActivity.PUSH_TYPE);
        host.startActivity(end);
        host.finish();
    }
}
