package com.evrinor.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 1: the picked pictures changed; the grid shows them again. */
class ShareActivityHandler extends Handler {
    private final ShareActivity host;

    ShareActivityHandler(ShareActivity host) {
        super(Looper.getMainLooper());
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            host.imageAdapter.notifyDataSetChanged();
        }
    }
}
