package com.evrinor.activity;

/**
 * Reloads ReChargeActivity's balance (posted a little after a payment, so the server has it).
 */
public class BalanceRefreshRunnable implements Runnable {

    private final ReChargeActivity host;

    public BalanceRefreshRunnable(ReChargeActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (!host.isFinishing()) {
            host.refreshBalance();
        }
    }
}
