package com.evrinor.activity.pull;

import com.easemob.easeui.ui.LiveEaseConversationListFragment;

/** The close button of the room's message list: hides the list. */
class CloseClickListener implements LiveEaseConversationListFragment.OnCloseClickListener {

    private final NEVideoPlayerActivity host;

    CloseClickListener(NEVideoPlayerActivity host) {
        this.host = host;
    }

    @Override
    public void onCloseClick() {
        host.hideConversation();
    }
}
