/*
 * On confirm of the recharge prompt, passes the host to ScreenLinks.openRecharge as its Context,
 * with nothing checked first.
 */
package com.evrinor.activity.push;

import com.evrinor.utils.ScreenLinks;
import com.evrinor.widget.PopupWindowNormal;

/** "是否充值" confirmed: the recharge screen opens. */
class RechargeConfirmListener implements PopupWindowNormal.OnConfirmListener {

    private final MediaPreviewActivity host;

    RechargeConfirmListener(MediaPreviewActivity host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {
        ScreenLinks.openRecharge(host);
    }
}
