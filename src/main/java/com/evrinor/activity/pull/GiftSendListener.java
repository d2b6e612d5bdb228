/*
 * Confirm-popup handler that opens the screen's gift panel. It carries no target of its own, only
 * the screen it acts on.
 */
package com.evrinor.activity.pull;

import com.evrinor.widget.ConfirmPopup;

/** "送个礼物" confirmed: opens the gift panel. */
class GiftSendListener implements ConfirmPopup.OnConfirmItemClickListener {

    private final NEVideoPlayerActivity host;

    GiftSendListener(NEVideoPlayerActivity host) {
        this.host = host;
    }

    @Override
    public void onConfirmItemClick() {
        host.showGiftPop();
    }
}
