package com.evrinor.activity.pull;

import android.widget.Toast;

import com.evrinor.hxhelper.ChatHelper;

/** Joining the room's chat (again): when it fails the viewer cannot take part, and the room closes. */
class JoinRoomCallback implements ChatHelper.JoinCallback {

    private final NEVideoPlayerActivity host;

    JoinRoomCallback(NEVideoPlayerActivity host) {
        this.host = host;
    }

    @Override
    public void onResult(boolean success) {
        if (!success) {
            Toast.makeText(host, "进入直播间失败", Toast.LENGTH_SHORT).show();
            host.finish();
        }
    }
}
