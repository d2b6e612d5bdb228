/*
 * On confirm it only shows a reminder toast and calls nothing else on the host.
 */
package com.evrinor.activity.push;

import android.widget.Toast;

import com.evrinor.widget.ConfirmPopup;

/** "关注TA，下播后送个礼物再找TA私聊吧" acknowledged. */
class FollowConfirmListener implements ConfirmPopup.OnConfirmItemClickListener {

    private final MediaPreviewActivity host;

    /**
     * The host serves only as the toast's Context.
     */
    FollowConfirmListener(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onConfirmItemClick() {
        Toast.makeText(host, "下播后记得找TA私聊哦", Toast.LENGTH_SHORT).show();
    }
}
