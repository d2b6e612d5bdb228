package com.evrinor.activity.pull;

import com.evrinor.hxhelper.ChatHelper;
import com.evrinor.message.LikeMessage;

/** The viewer's first like counted: the room hears that the viewer lit the host up. */
class LikeClickCallback extends RoomReply {

    private final NEVideoPlayerActivity host;

    LikeClickCallback(NEVideoPlayerActivity host) {
        super(host);
        this.host = host;
    }

    @Override
    void onReply(String code, String message, String data) {
        if (ok(code)) {
            LikeMessage lit = new LikeMessage(NEVideoPlayerActivity.LIKE_TYPE, "点亮了");
            lit.setExtra(host.dataStore.getData("grade"));
            ChatHelper.sendMessage(lit);
        }
    }
}
