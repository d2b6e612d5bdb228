/*
 * Bridges the confirm popup to acceptApplicant, keeping the Suitor given when the popup is built
 * so confirm sends that applicant's login id; cancel does nothing.
 */
package com.evrinor.activity.ktv;

import com.evrinor.bean.Suitor;
import com.evrinor.widget.ConfirmPopup;

/** The applicant is chosen once the publisher confirms. */
class InviteConfirmListener implements ConfirmPopup.OnConfirmPopupCallback {
    private final MyReleaseKtvDetailActivity host;
    private final Suitor suitor;

    InviteConfirmListener(MyReleaseKtvDetailActivity host, Suitor suitor) {
        this.host = host;
        this.suitor = suitor;
    }

    @Override
    public void confirm() {
        host.acceptApplicant(suitor.getLoginId());
    }

    @Override
    public void cancel() {
    }
}
