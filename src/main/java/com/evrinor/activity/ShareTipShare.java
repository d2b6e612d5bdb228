/*
 * Builds and runs one share with a fixed title, text and logo for a given platform, and listens
 * for its outcome itself. Each button click makes a new instance.
 */
package com.evrinor.activity;

import android.widget.Toast;

import com.evrinor.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/** What the share prompt's two buttons share, and what it does after: a finished share closes it. */
class ShareTipShare implements UMShareListener {
    static final String TEXT = "我在优侣找到了一起出行的伙伴，快来加入吧";

    private final ShareTipActivity host;

    ShareTipShare(ShareTipActivity host) {
        this.host = host;
    }

    void shareTo(SHARE_MEDIA platform) {
        // This object is the callback, so the outcome comes back to onResult, onError or onCancel
        // below.
        new ShareAction(host).setPlatform(platform).setCallback(this)
                .withTitle("优侣").withText(TEXT).withMedia(new UMImage(host, R.drawable.logo)).share();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(host, "分享成功", Toast.LENGTH_SHORT).show();
        // Only a successful share closes the prompt.
        host.finish();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // An error keeps the prompt open so another button can be tried; a cancel does nothing at
        // all.
        Toast.makeText(host, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
