package com.evrinor.adapter;

import android.content.Intent;
import android.view.View;

import com.evrinor.activity.ChatActivity;
import com.evrinor.bean.GiftListInfo;

/** "私聊" on a row of the gift ranking: opens the chat with that giver. */
class ChatClickListener implements View.OnClickListener {

    private final GiftListAdapter adapter;
    private final GiftListInfo info;

    ChatClickListener(GiftListAdapter adapter, GiftListInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ChatActivity.class);
        intent.putExtra("userId", info.getLoginId());
        adapter.context.startActivity(intent);
    }
}
