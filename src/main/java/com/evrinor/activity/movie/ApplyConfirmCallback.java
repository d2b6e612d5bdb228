/*
 * Links the confirmation popup to the host. Confirming passes the suitor's login id and the row's
 * label to acceptApplicant, so the label can be updated when the reply arrives; cancelling does
 * nothing.
 */
package com.evrinor.activity.movie;

import android.widget.TextView;

import com.evrinor.bean.Suitor;
import com.evrinor.widget.ConfirmPopup;

/** The applicant is chosen once the publisher confirms. */
class ApplyConfirmCallback implements ConfirmPopup.OnConfirmPopupCallback {
    private final MyReleaseMovieDetailActivity host;
    private final Suitor suitor;
    private final TextView tvChoose;

    ApplyConfirmCallback(MyReleaseMovieDetailActivity host, Suitor suitor, TextView tvChoose) {
        this.host = host;
        this.suitor = suitor;
        this.tvChoose = tvChoose;
    }

    @Override
    public void confirm() {
        host.acceptApplicant(suitor.getLoginId(), tvChoose);
    }

    @Override
    public void cancel() {
    }
}
