package com.evrinor.activity.pull;

import com.easemob.chat.EMChatManager;

/** A private chat message arrived: the message list refreshes, and a badge shows while it is hidden. */
class UiRunnable implements Runnable {

    private final NEVideoPlayerActivity host;

    UiRunnable(NEVideoPlayerActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.conversationFragment == null || host.isFinishing()) {
            return;
        }
        if (host.conversationFragment.getView() != null) {
            host.conversationFragment.refresh();
        }
        if (EMChatManager.getInstance().getUnreadMsgsCount() > 0) {
            host.showNewChatBadge();
        }
    }
}
