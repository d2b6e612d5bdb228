/*
 * Opens ChatActivity with the chosen applicant's login id as "userId". Unlike the chat started
 * from the eat date screen, it passes no "eatId" extra.
 */
package com.evrinor.activity.eat;

import android.content.Intent;
import android.view.View;

import com.evrinor.activity.ChatActivity;

/** "聊天" with the chosen applicant. */
class ChatClickListener implements View.OnClickListener {
    private final EatChooseMeDetailActivity host;

    ChatClickListener(EatChooseMeDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent chat = new Intent(host, ChatActivity.class);
        chat.putExtra("userId", host.suitor.getLoginId());
        host.startActivity(chat);
    }
}
