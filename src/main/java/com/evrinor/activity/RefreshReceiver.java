package com.evrinor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * NewRewardActivity's "refresh.me" receiver: the stored balance is shown again (in U-coins, ten
 * to the yuan) and paying stays possible only for flowers within it.
 */
public class RefreshReceiver extends BroadcastReceiver {

    private final NewRewardActivity host;

    public RefreshReceiver(NewRewardActivity host) {
        this.host = host;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String amount = host.dataStore.getData("amount");
        if (amount.equals("")) {
            return;
        }
        host.balanceYuan = Double.parseDouble(amount) / 100.0;
        host.flowerCountText.setText(((int) (host.balanceYuan * 10)) + "");
        host.flowerPayText.setEnabled(host.selectedCount <= host.balanceYuan);
    }
}
