package com.evrinor.activity.pull;

import android.view.View;

import com.evrinor.widget.LiveUserInfoPop;

/** A viewer's card: 私信 checks whether the viewer may chat; following the host hides 关注. */
class UserInfoCallback implements LiveUserInfoPop.ActionListener {

    private final NEVideoPlayerActivity host;

    UserInfoCallback(NEVideoPlayerActivity host) {
        this.host = host;
    }

    @Override
    public void onFollowChanged(boolean followed, String targetId) {
        if (targetId != null && host.channelInfo != null && targetId.equals(host.channelInfo.getLoginId())) {
            host.tv_follow.setVisibility(followed ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onChatClick(String targetId) {
        host.checkFriend(targetId);
    }
}
