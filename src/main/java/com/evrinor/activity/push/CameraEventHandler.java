package com.evrinor.activity.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrinor.widget.NetWorkInfoDialog;

/** The capture's statistics (frame rate, bit rates) for the network info panel. */
class CameraEventHandler extends Handler {

    private final MediaPreviewActivity host;

    CameraEventHandler(MediaPreviewActivity host) {
        super(Looper.getMainLooper());
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.getData() != null && msg.getData().containsKey("TBR")) {
            NetWorkInfoDialog.update(msg.getData());
        }
    }
}
