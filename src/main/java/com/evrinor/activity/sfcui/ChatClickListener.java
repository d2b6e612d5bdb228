package com.evrinor.activity.sfcui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

/** The chat icon: chats with the rider when chat is open, else offers to open it with a reward. */
class ChatClickListener implements View.OnClickListener {
    /** The chat screen, started by name with "userId". */
    static final String CHAT_ACTIVITY = "com.evrinor.activity.ChatActivity";

    private final USfcDetailsActivity host;

    ChatClickListener(USfcDetailsActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.tailData == null) {
            return;
        }
        if (host.openChat) {
            Intent chat = new Intent().setClassName(host, CHAT_ACTIVITY);
            chat.putExtra("userId", host.tailData.getLoginId());
            host.startActivity(chat);
        } else {
            host.confirmPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }
}
