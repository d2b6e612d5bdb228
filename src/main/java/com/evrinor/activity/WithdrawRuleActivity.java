/*
 * Shows the withdrawal-rules layout under the title "提现规则"; initViews and initData are empty, so
 * nothing is loaded beyond the layout.
 */
package com.evrinor.activity;

import android.os.Bundle;

import com.evrinor.R;
import com.evrinor.base.BaseActivity;

public class WithdrawRuleActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_rule);
        setupTitleBar(true, "提现规则", 1);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {

    }

}
