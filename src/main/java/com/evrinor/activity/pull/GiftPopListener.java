package com.evrinor.activity.pull;

import com.evrinor.bean.GiftInfo;
import com.evrinor.utils.PrefsUtil;
import com.evrinor.widget.GiftPop;

/** A gift picked in the panel: sent at once when the viewer asked not to be asked, else after the pay tip. */
class GiftPopListener implements GiftPop.OnGiftSendListener {

    private final NEVideoPlayerActivity host;

    GiftPopListener(NEVideoPlayerActivity host) {
        this.host = host;
    }

    @Override
    public void onSendGift(GiftInfo gift, String targetId) {
        if ((Boolean) PrefsUtil.get(host, "livePayTipIsChecked", false)) {
            host.sendGratuityRequest(gift);
        } else {
            host.showPayTip(gift);
        }
    }
}
