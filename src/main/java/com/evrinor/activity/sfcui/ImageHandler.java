package com.evrinor.activity.sfcui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 1: the car's pictures changed; the grid shows them again. */
class ImageHandler extends Handler {
    private final TailDetialsActivity host;

    ImageHandler(TailDetialsActivity host) {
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
