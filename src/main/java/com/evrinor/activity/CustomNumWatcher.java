package com.evrinor.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * NewRewardActivity's own-number field: a typed number of flowers replaces the chosen one, and
 * paying stays possible only within the balance.
 */
public class CustomNumWatcher implements TextWatcher {

    private final NewRewardActivity host;

    public CustomNumWatcher(NewRewardActivity host) {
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
        if (!text.matches("\\d{1,6}")) {
            host.selectedCount = 0;
            host.flowerPayText.setEnabled(false);
            return;
        }
        host.selectedCount = Integer.parseInt(text);
        host.flowerPayText.setEnabled(host.selectedCount > 0 && host.selectedCount <= host.balanceYuan);
    }
}
