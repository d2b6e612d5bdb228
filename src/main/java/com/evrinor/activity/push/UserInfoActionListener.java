package com.evrinor.activity.push;

import com.evrinor.widget.LiveUserInfoPop;

/** A viewer's card: 私信 checks whether the host may chat with the viewer. */
class UserInfoActionListener implements LiveUserInfoPop.ActionListener {

    private final MediaPreviewActivity host;

    UserInfoActionListener(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onFollowChanged(boolean followed, String targetId) {
    }

    @Override
    public void onChatClick(String targetId) {
        host.checkFriend(targetId);
    }
}
