package com.evrinor.activity.push;

import com.evrinor.fragment.LiveChatFragment;

/** The private chat switched to another user: the message list gives way to the chat. */
class ChatFragmentListener implements LiveChatFragment.ChatListener {

    private final MediaPreviewActivity host;

    ChatFragmentListener(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onTargetSelected(String userId) {
        host.hideConversation();
    }
}
