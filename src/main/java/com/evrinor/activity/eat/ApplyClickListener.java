package com.evrinor.activity.eat;

import android.content.Intent;
import android.view.View;

import com.evrinor.activity.ChatActivity;
import com.evrinor.activity.LoginActivity;

/**
 * The eat date's main button, by the caller's application: waiting ("wait_accept") recalls it;
 * chosen ("accepted", "succeed") chats with the publisher; none applies (after logging in).
 */
class ApplyClickListener implements View.OnClickListener {
    private final LastEatDetailActivity host;

    ApplyClickListener(LastEatDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        String status = host.lastEatInfo.getAppstatus();
        if ("wait_accept".equals(status)) {
            host.recallApplication();
        } else if ("accepted".equals(status) || "succeed".equals(status)) {
            Intent chat = new Intent(host, ChatActivity.class);
            chat.putExtra("userId", host.lastEatInfo.getLoginId());
            chat.putExtra("eatId", "" + host.lastEatInfo.getId());
            host.startActivity(chat);
        } else if (host.isLoggedIn()) {
            host.startApplyEat();
        } else {
            Intent login = new Intent(host, LoginActivity.class);
            login.putExtra("details", 1);
            host.startActivity(login);
        }
    }
}
