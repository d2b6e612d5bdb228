package com.evrinor.activity.push;

import android.widget.Toast;

import com.evrinor.hxhelper.ChatHelper;

/** In the broadcast's chat room: the countdown to the stream starts; without a room the broadcast cannot start. */
class ChatJoinCallback implements ChatHelper.JoinCallback {

    private final MediaPreviewActivity host;

    ChatJoinCallback(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            host.playDelayAnimation();
        } else {
            Toast.makeText(host, "进入聊天室失败，无法开启直播", Toast.LENGTH_SHORT).show();
            host.finish();
        }
    }
}
