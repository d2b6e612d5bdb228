package com.evrinor.activity.push;

import com.easemob.chat.EMChatManager;

/** A private message arrived: the message list refreshes, and a hint shows while it is hidden. */
class ChatRefreshRunnable implements Runnable {

    private final MediaPreviewActivity host;

    ChatRefreshRunnable(MediaPreviewActivity host) {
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
            host.showNewChatHint();
        }
    }
}
