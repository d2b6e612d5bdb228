package com.evrinor.activity.push;

import android.os.Handler;

import com.easemob.chat.EMChatManager;
import com.evrinor.hxhelper.ChatHelper;

/** The host left the chat room (the broadcast closes): it stops listening to chat events. */
class ChatRoomExitCallback implements ChatHelper.ScreenCallback {

    private final MediaPreviewActivity host;

    ChatRoomExitCallback(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public Handler getHandler() {
        return host.uiHandler;
    }

    @Override
    public void onQuit() {
        EMChatManager.getInstance().unregisterEventListener(host);
    }
}
