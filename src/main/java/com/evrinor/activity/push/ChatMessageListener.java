package com.evrinor.activity.push;

import com.evrinor.adapter.ChatMessageAdapter;

import io.rong.imlib.model.UserInfo;

/** A tap on a chat line: the card of its sender. */
class ChatMessageListener implements ChatMessageAdapter.OnMessageClickListener {

    private final MediaPreviewActivity host;

    ChatMessageListener(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onUserClick(UserInfo user) {
        host.showUserInfo(user.getUserId());
    }
}
