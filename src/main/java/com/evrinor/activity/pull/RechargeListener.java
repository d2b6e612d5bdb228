/*
 * Confirm handler of the recharge prompt; on confirm it asks ScreenLinks to open the recharge
 * screen from the current screen.
 */
package com.evrinor.activity.pull;

import com.evrinor.utils.ScreenLinks;
import com.evrinor.widget.PopupWindowNormal;

/** "是否充值" confirmed: the recharge screen opens. */
class RechargeListener implements PopupWindowNormal.OnConfirmListener {

    private final NEVideoPlayerActivity host;

    RechargeListener(NEVideoPlayerActivity host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {
        ScreenLinks.openRecharge(host);
    }
}
