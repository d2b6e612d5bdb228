/*
 * Opens RawardActivity for the rider of the loaded request, passing the rider's login id as
 * targetId and chat_type as true.
 */
package com.evrinor.activity.sfcui;

import android.content.Intent;

import com.evrinor.activity.RawardActivity;
import com.evrinor.widget.ConfirmPopup;

/** 打赏后开启聊天, confirmed: the reward screen opens for the rider, to open the chat after. */
class ChatUnlockListener implements ConfirmPopup.OnConfirmItemClickListener {
    private final USfcDetailsActivity host;

    ChatUnlockListener(USfcDetailsActivity host) {
        this.host = host;
    }

    @Override
    public void onConfirmItemClick() {
        // tailData stays null until the detail reply is parsed, so before then there is no rider
        // id and a confirm does nothing.
        if (host.tailData == null) {
            return;
        }
        Intent reward = new Intent(host, RawardActivity.class);
        reward.putExtra("targetId", host.tailData.getLoginId());
        reward.putExtra("chat_type", true);
        host.startActivity(reward);
    }
}
