/*
 * Holds the viewer id chosen when the flower prompt was built and hands it to the host's
 * sendGratuity on confirm.
 */
package com.evrinor.activity.push;

import com.evrinor.widget.ConfirmPopup;

/** "送TA朵鲜花" confirmed: sends the flowers. */
class FlowerConfirmListener implements ConfirmPopup.OnConfirmItemClickListener {

    private final MediaPreviewActivity host;
    /**
     * The viewer who will receive the flowers.
     */
    private final String targetId;

    FlowerConfirmListener(MediaPreviewActivity host, String targetId) {
        this.host = host;
        this.targetId = targetId;
    }

    @Override
    public void onConfirmItemClick() {
        host.sendGratuity(targetId);
    }
}
