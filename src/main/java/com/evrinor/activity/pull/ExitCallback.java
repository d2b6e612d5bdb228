package com.evrinor.activity.pull;

import android.os.Handler;

import com.easemob.chat.EMChatManager;
import com.evrinor.hxhelper.ChatHelper;

/** The viewer left the room (the screen closes): it stops listening to chat events. */
class ExitCallback implements ChatHelper.ScreenCallback {

    private final NEVideoPlayerActivity host;

    ExitCallback(NEVideoPlayerActivity host) {
        this.host = host;
    }

    @Override
    public Handler getHandler() {
        return host.handler;
    }

    @Override
    public void onQuit() {
        EMChatManager.getInstance().unregisterEventListener(host);
    }
}
