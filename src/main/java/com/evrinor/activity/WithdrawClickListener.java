package com.evrinor.activity;

import android.view.View;

/**
 * NewWithdrawActivity's withdraw button (bound by its ViewBinder): a tap calls withdrawClick.
 */
public class WithdrawClickListener implements View.OnClickListener {

    private final NewWithdrawActivity target;

    public WithdrawClickListener(NewWithdrawActivity$$ViewBinder<?> binder, NewWithdrawActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.withdrawClick(v);
    }
}
