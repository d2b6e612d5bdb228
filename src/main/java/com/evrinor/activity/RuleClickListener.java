/*
 * Opens WithdrawRuleActivity from NewWithdrawActivity on a click, with no extras and no result
 * expected.
 */
package com.evrinor.activity;

import android.content.Intent;
import android.view.View;

/**
 * NewWithdrawActivity's "提现规则": opens the withdrawal rules.
 */
public class RuleClickListener implements View.OnClickListener {

    private final NewWithdrawActivity host;

    public RuleClickListener(NewWithdrawActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Started as a plain activity, so NewWithdrawActivity stays beneath it.
        host.startActivity(new Intent(host, WithdrawRuleActivity.class));
    }
}
