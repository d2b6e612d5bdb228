/*
 * Confirm handler of the pay tip. It carries the gift chosen in the panel and, on confirm, sends
 * the screen's gratuity request for that gift.
 */
package com.evrinor.activity.pull;

import com.evrinor.bean.GiftInfo;
import com.evrinor.widget.PayTipPop;

/** The pay tip confirmed: the gift is sent. */
class PayTipConfirmListener implements PayTipPop.OnConfirmListener {

    private final NEVideoPlayerActivity host;
    private final GiftInfo gift;

    PayTipConfirmListener(NEVideoPlayerActivity host, GiftInfo gift) {
        this.host = host;
        this.gift = gift;
    }

    @Override
    public void onConfirm() {
        host.sendGratuityRequest(gift);
    }
}
