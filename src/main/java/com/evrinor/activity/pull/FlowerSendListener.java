/*
 * Keeps the user id chosen when the confirm popup was built and, once the viewer confirms, hands
 * it to the screen's flower gratuity call.
 */
package com.evrinor.activity.pull;

import com.evrinor.widget.ConfirmPopup;

/** "送TA朵鲜花" confirmed: sends the flowers. */
class FlowerSendListener implements ConfirmPopup.OnConfirmItemClickListener {

    private final NEVideoPlayerActivity host;
    private final String targetId;

    FlowerSendListener(NEVideoPlayerActivity host, String targetId) {
        this.host = host;
        this.targetId = targetId;
    }

    @Override
    public void onConfirmItemClick() {
        host.sendGratuity(targetId);
    }
}
