package com.evrinor.activity.pull;

import android.view.View;

import com.evrinor.widget.LiveUserInfoPop;

/** The host's card: following the host hides the room's 关注; 私信 checks whether the viewer may chat. */
class UserInfoPopListener implements LiveUserInfoPop.ActionListener {

    private final NEVideoPlayerActivity host;

    UserInfoPopListener(NEVideoPlayerActivity host) {
        this.host = host;
    }

    @Override
    public void onFollowChanged(boolean followed, String targetId) {
        host.tv_follow.setVisibility(followed ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onChatClick(String targetId) {
        host.checkFriend(targetId);
    }
}
