/*
 * Enables ReChargeActivity's pay button only while the amount field holds a positive whole number.
 */
package com.evrinor.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * ReChargeActivity's amount field: paying is possible only for a whole number of yuan above 0.
 */
public class MoneyWatcher implements TextWatcher {

    private final ReChargeActivity host;

    public MoneyWatcher(ReChargeActivity host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // The 7-digit cap keeps the value at most 9,999,999, so parseInt cannot overflow, and &&
        // parses only matched text; "0", "1.5" or an empty field disable the button.
        host.tv_pay.setEnabled(text.matches("\\d{1,7}") && Integer.parseInt(text) > 0);
    }
}
