package com.evrinor.activity.pull;

import android.content.Intent;
import android.widget.Toast;

import com.evrinor.activity.push.LiveEndActivity;
import com.evrinor.bean.LiveChannelInfo;
import com.evrinor.hxhelper.ChatHelper;
import com.google.gson.Gson;

/**
 * The channel of the host the viewer was sent to by id: a live channel is joined and opened in
 * this screen; an ended one shows its end screen; none, or a banned one, closes the screen.
 */
class ChannelOfUserCallback extends RoomReply {

    private final NEVideoPlayerActivity host;

    ChannelOfUserCallback(NEVideoPlayerActivity host) {
        super(host);
        this.host = host;
    }

    @Override
    void onReply(String code, String message, String data) {
        host.hideLoading();
        final LiveChannelInfo info = ok(code) && data != null ? new Gson().fromJson(data, LiveChannelInfo.class) : null;
        if (info == null || "2".equals(info.getStatus())) {
            Toast.makeText(host, info == null ? "TA还没有开通直播" : "该直播间已被禁用", Toast.LENGTH_SHORT).show();
            host.finish();
            return;
        }
        if (!"1".equals(info.getStatus())) {
            Intent end = new Intent(host, LiveEndActivity.class);
            end.putExtra("likeCount", info.getAliked());
            end.putExtra("liveChannelInfo", info);
            end.putExtra("type", "pull");
            host.startActivity(end);
            host.finish();
            return;
        }
        ChatHelper.joinChatRoom(info.getRoomId(), -1, new ChatHelper.JoinCallback() {
            @Override
            public void onResult(boolean success) {
                if (!success) {
                    Toast.makeText(host, "进入直播间失败", Toast.LENGTH_SHORT).show();
                    host.finish();
                    return;
                }
                host.channelInfo = info;
                host.openRoom();
            }
        });
    }
}
