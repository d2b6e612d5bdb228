package com.evrinor.activity.pull;

import com.evrinor.adapter.ChatMessageAdapter;

import io.rong.imlib.model.UserInfo;

/** A tap on a chat line: the card of its sender. */
class ChatAdapterListener implements ChatMessageAdapter.OnMessageClickListener {

    private final NEVideoPlayerActivity host;

    ChatAdapterListener(NEVideoPlayerActivity host) {
        this.host = host;
    }

    @Override
    public void onUserClick(UserInfo user) {
        host.showUserInfoPop(user.getUserId());
    }
}
