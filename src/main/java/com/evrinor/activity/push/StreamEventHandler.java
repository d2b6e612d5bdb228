package com.evrinor.activity.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrinor.utils.ToastUtils;

/** The stream's events on the main thread: 34, the broadcast is on air. */
class StreamEventHandler extends Handler {

    static final int ON_AIR = 34;

    private final MediaPreviewActivity host;

    StreamEventHandler(MediaPreviewActivity host) {
        super(Looper.getMainLooper());
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ON_AIR && !host.isFinishing()) {
            ToastUtils.show("直播已开始");
        }
    }
}
