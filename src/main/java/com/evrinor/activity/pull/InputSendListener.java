package com.evrinor.activity.pull;

import com.evrinor.widget.InputDialog;

/** A line typed in the room: a paid barrage line, or a chat line. */
class InputSendListener implements InputDialog.OnSendListener {

    private final NEVideoPlayerActivity host;

    InputSendListener(NEVideoPlayerActivity host) {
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
