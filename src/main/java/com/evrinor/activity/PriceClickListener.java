package com.evrinor.activity;

import android.view.View;

/**
 * A price in ReChargeActivity's list: tapping it puts that many yuan in the amount field.
 */
public class PriceClickListener implements View.OnClickListener {

    private final ReChargeActivity.ChargeAdapter adapter;
    private final int position;

    public PriceClickListener(ReChargeActivity.ChargeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ReChargeActivity host = (ReChargeActivity) v.getContext();
        host.et_money.setText(String.valueOf(adapter.priceValues[position]));
        host.et_money.setSelection(host.et_money.getText().length());
    }
}
