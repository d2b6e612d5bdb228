package com.evrinor.activity;

import android.content.Intent;

/**
 * Tells the screens that show targetId (profile, square post, an open chat) that flowers were
 * sent to them, as RawardActivity does after a tip: "check.reward", with "check" 0 when the
 * flowers were sent from a chat.
 */
public class NotifyTask implements Runnable {

    private final NewRewardActivity host;
    private final String targetId;

    public NotifyTask(NewRewardActivity host, String targetId) {
        this.host = host;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        Intent intent = new Intent("check.reward");
        intent.putExtra("targetId", targetId);
        intent.putExtra("money", String.valueOf(host.selectedCount * 100));
        if (host.chatType) {
            intent.putExtra("check", 0);
        }
        host.sendBroadcast(intent);
    }
}
