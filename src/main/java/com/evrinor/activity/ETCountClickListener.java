package com.evrinor.activity;

import android.view.View;

/**
 * NewWithdrawActivity's count field (bound by its ViewBinder): a tap calls ETFlowerCountClick.
 */
public class ETCountClickListener implements View.OnClickListener {

    private final NewWithdrawActivity target;

    public ETCountClickListener(NewWithdrawActivity$$ViewBinder<?> binder, NewWithdrawActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.ETFlowerCountClick(v);
    }
}
