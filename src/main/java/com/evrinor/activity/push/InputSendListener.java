package com.evrinor.activity.push;

import com.evrinor.widget.InputDialog;

/** A line the host typed: a paid barrage line, or a chat line. */
class InputSendListener implements InputDialog.OnSendListener {

    private final MediaPreviewActivity host;

    InputSendListener(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onSend(String text, boolean barrage) {
        if (barrage) {
            host.sendBarrage(text);
        } else {
            host.sendTextMessage(text);
        }
    }
}
