package com.evrinor.activity.pull;

import com.evrinor.fragment.LiveConversationFragment;

/** A conversation of the room's message list was picked: opens the chat with that user. */
class ConversationListener implements LiveConversationFragment.ConversationListener {

    private final NEVideoPlayerActivity host;

    ConversationListener(NEVideoPlayerActivity host) {
        this.host = host;
    }

    @Override
    public void onTargetSelected(String userId) {
        host.showChatFragment(userId);
    }
}
