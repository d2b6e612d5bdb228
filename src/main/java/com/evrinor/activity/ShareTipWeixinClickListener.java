/*
 * Starts a share of the fixed prompt content to a WeChat chat through a new ShareTipShare.
 */
package com.evrinor.activity;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Shares to a WeChat chat. */
class ShareTipWeixinClickListener implements View.OnClickListener {
    private final ShareTipActivity host;

    ShareTipWeixinClickListener(ShareTipActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        new ShareTipShare(host).shareTo(SHARE_MEDIA.WEIXIN);
    }
}
