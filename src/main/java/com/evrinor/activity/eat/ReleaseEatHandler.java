/*
 * Redraws the release screen's photo grid on the main looper when message 1 arrives, so code off
 * the UI thread can ask for it. Other codes are ignored.
 */
package com.evrinor.activity.eat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 1: the chosen photos changed, the grid shows them again. */
class ReleaseEatHandler extends Handler {
    private final ReleaseEatActivity host;

    ReleaseEatHandler(ReleaseEatActivity host) {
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
