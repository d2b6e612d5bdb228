package com.evrinor.activity.sfcui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.evrinor.activity.ChatActivity;

/** The chat icon: chats with the rider when chat is open, else offers to open it with a reward. */
class ChatClickListener implements View.OnClickListener {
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
            Intent chat = new Intent(host, ChatActivity.class);
            chat.putExtra("userId", host.tailData.getLoginId());
            host.startActivity(chat);
        } else {
            host.confirmPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }
}
