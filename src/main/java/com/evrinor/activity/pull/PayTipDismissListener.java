package com.evrinor.activity.pull;

import android.widget.PopupWindow;

/** The pay tip closed: 抛媚眼 can be tapped again. */
class PayTipDismissListener implements PopupWindow.OnDismissListener {

    private final NEVideoPlayerActivity host;

    PayTipDismissListener(NEVideoPlayerActivity host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        host.tv_zc.setEnabled(true);
    }
}
