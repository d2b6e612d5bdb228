/*
 * Handles the end of a share started from ShareActivity. Success and error each show a toast, and
 * all three outcomes close the screen through finishWithCancel.
 */
package com.evrinor.activity;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** The post is published whatever the share does; the screen closes once the share is over. */
class ShareActivityShareListener implements UMShareListener {
    private final ShareActivity host;

    ShareActivityShareListener(ShareActivity host) {
        this.host = host;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(host, "分享成功", Toast.LENGTH_SHORT).show();
        // Even a successful share closes through finishWithCancel, the same call the error and
        // cancel paths use.
        host.finishWithCancel();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Toast.makeText(host, "分享失败", Toast.LENGTH_SHORT).show();
        host.finishWithCancel();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // A cancelled share closes the screen quietly, with no toast.
        host.finishWithCancel();
    }
}
