/*
 * Starts a share of the fixed prompt content to WeChat Moments through a new ShareTipShare.
 */
package com.evrinor.activity;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Shares to WeChat Moments (朋友圈). */
class ShareTipFriendsClickListener implements View.OnClickListener {
    private final ShareTipActivity host;

    ShareTipFriendsClickListener(ShareTipActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        new ShareTipShare(host).shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
    }
}
