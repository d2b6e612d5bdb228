package com.evrinor.activity.push;

import com.evrinor.widget.PopupWindowNormal;

/** "确定关闭直播吗" confirmed: the broadcast stops (its end screen follows); before the channel is known it just closes. */
class CloseLiveListener implements PopupWindowNormal.OnConfirmListener {

    private final MediaPreviewActivity host;

    CloseLiveListener(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {
        if (host.channelInfo == null) {
            host.finish();
            return;
        }
        host.stopLive(host.channelInfo);
    }
}
