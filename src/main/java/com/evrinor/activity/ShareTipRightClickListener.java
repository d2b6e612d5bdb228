package com.evrinor.activity;

import android.view.View;

/** The title bar's right image closes the prompt without sharing. */
class ShareTipRightClickListener implements View.OnClickListener {
    private final ShareTipActivity host;

    ShareTipRightClickListener(ShareTipActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.finish();
    }
}
