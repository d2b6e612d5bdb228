package com.evrinor.activity;

import android.view.View;

/**
 * NewRewardActivity's own-number field: a tap gives it the focus and the keyboard.
 */
public class CustomNumClickListener implements View.OnClickListener {

    private final NewRewardActivity host;

    public CustomNumClickListener(NewRewardActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.getFocus(host.customNumInput);
    }
}
