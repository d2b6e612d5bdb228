package com.evrinor.activity.pull;

import com.evrinor.fragment.LiveChatFragment;

/** The room's private chat switched to another user: the message list gives way to the chat. */
class ChatFragmentListener implements LiveChatFragment.ChatListener {

    private final NEVideoPlayerActivity host;

    ChatFragmentListener(NEVideoPlayerActivity host) {
        this.host = host;
    }

    @Override
    public void onTargetSelected(String userId) {
        host.hideConversation();
    }
}
