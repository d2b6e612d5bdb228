package com.evrinor.activity;

/**
 * Reloads NewRewardActivity's balance from the server; "refresh.me" then redraws it.
 */
public class RefreshRunnable implements Runnable {

    private final NewRewardActivity host;

    public RefreshRunnable(NewRewardActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (!host.isFinishing()) {
            host.queryMoney(host.dataStore.getData("token"));
        }
    }
}
