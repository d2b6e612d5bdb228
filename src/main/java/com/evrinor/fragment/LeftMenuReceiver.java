package com.evrinor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * LeftMenuFragment's loginReceiver: once a user has logged in (or the menu is told to refresh),
 * the menu redraws from the local store and reloads the member's info and balance.
 */
public class LeftMenuReceiver extends BroadcastReceiver {

    private final LeftMenuFragment host;

    public LeftMenuReceiver(LeftMenuFragment host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        host.messageHandler.sendEmptyMessage(LeftMenuFragment.MSG_INIT);
        if (!host.keepData.getData("token").isEmpty()) {
            host.loadMemberInfo(host.keepData.getData("loginId"), host.keepData.getData("token"));
            host.loadAvatar();
        }
    }
}
